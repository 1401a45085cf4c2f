// Stand-in for MPAndroidChart's PieEntry: no registry here serves that library; this keeps only
// what the app's dashboards use, one slice value with an attached data object.
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
