/*
 * A TextView that paints its text with a vertical red-to-blue gradient sized to its own height.
 */
package com.evvarix.grocmartshop.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

//for gradient color
public class GradientTextView extends TextView {

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Rebuilt only when the layout changes, so the gradient runs from red at the top to
            // blue at the current bottom; CLAMP keeps the end colours beyond that span.
            getPaint().setShader(new LinearGradient(0,0,0,getHeight(), Color.RED, Color.BLUE, Shader.TileMode.CLAMP));
        }
    }
}
