// Stand-in for MPAndroidChart's LegendEntry: no registry here serves that library; this keeps the
// two fields the app's dashboards assign.
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;

    public int formColor;

    public LegendEntry() {
    }
}
