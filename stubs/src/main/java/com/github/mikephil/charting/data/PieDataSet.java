// Stand-in for MPAndroidChart's PieDataSet: no registry here serves that library; this keeps the
// entries, slice colours and value text settings the app's dashboards give it.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 13f;
    private int valueTextColor = 0xFF000000;

    public PieDataSet(List<PieEntry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<PieEntry>() : yVals;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** Size in dp, as the chart turns it into pixels when it draws. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public String toString() {
        return "PieDataSet, label: " + label + ", entries: " + entries.size();
    }
}
