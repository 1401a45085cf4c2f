/*
 * A TextView that, in each of its three constructors, sets its typeface to the "Bold.otf" asset
 * taken from the shared font cache, so instances inflated from XML and those built in code look
 * the same.
 */
package com.evvarix.grocmartshop.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LatoBLack extends TextView {


    public LatoBLack(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public LatoBLack(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public LatoBLack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        Typeface customFont = FontCacheRagular.getTypeface("Bold.otf", context);
        setTypeface(customFont);
    }


}
