// Stand-in for MPAndroidChart's Legend: no registry here serves that library. The plain pie chart
// stand-in draws no legend, so the settings the app's dashboards make are taken and not used.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {

    public void setEnabled(boolean enabled) {
    }

    public void setCustom(List<LegendEntry> entries) {
    }
}
