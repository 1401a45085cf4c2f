// Stand-in for MPAndroidChart's PieChart: no registry here serves that library; this is a plain
// View that keeps the data it is given (so it can be read back), hands out the description it does
// not draw, and draws the slices with Canvas.drawArc in the data set's colours, each with its value
// as text, and under them the enabled legend in one row: a square in each entry's colour, then its
// label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        float legendHeight = drawLegend(canvas);
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.max(0f, set.getEntryForIndex(i).getValue());
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float radius = Math.min(width, height) / 2f;
        if (total <= 0f || radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        List<Integer> colors = set.getColors();
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);

        float start = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = Math.max(0f, set.getEntryForIndex(i).getValue());
            if (value <= 0f) {
                continue;
            }
            float sweep = 360f * value / total;
            slicePaint.setColor(colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, slicePaint);

            double mid = Math.toRadians(start + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * radius * 0.6f;
            float ty = cy + (float) Math.sin(mid) * radius * 0.6f - (textPaint.ascent() + textPaint.descent()) / 2f;
            String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
            canvas.drawText(text, tx, ty, textPaint);
            start += sweep;
        }
    }

    /** Draws the legend in one row along the bottom, scaled to fit the width; returns its height. */
    private float drawLegend(Canvas canvas) {
        List<LegendEntry> entries = legend.getEntries();
        if (!legend.isEnabled() || entries.isEmpty()) {
            return 0f;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        legendPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
        float total = legendWidth(entries);
        if (total > width) {
            legendPaint.setTextSize(legendPaint.getTextSize() * width / total);
            total = legendWidth(entries);
        }
        float size = legendPaint.getTextSize();
        float bottom = getHeight() - getPaddingBottom() - size / 2f;
        float x = getPaddingLeft() + (width - total) / 2f;
        legendPaint.setColor(0xFF424242);
        for (LegendEntry entry : entries) {
            slicePaint.setColor(entry.formColor);
            canvas.drawRect(x, bottom - size, x + size, bottom, slicePaint);
            canvas.drawText(entry.label, x + size * 1.4f, bottom - legendPaint.descent(), legendPaint);
            x += entryWidth(entry);
        }
        return size * 2f;
    }

    private float legendWidth(List<LegendEntry> entries) {
        float total = 0f;
        for (LegendEntry entry : entries) {
            total += entryWidth(entry);
        }
        return total;
    }

    /** The square, a gap, the label and the space before the next entry. */
    private float entryWidth(LegendEntry entry) {
        return legendPaint.getTextSize() * 2.4f + legendPaint.measureText(entry.label);
    }
}
