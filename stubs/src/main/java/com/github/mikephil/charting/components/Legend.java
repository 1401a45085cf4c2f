// Stand-in for MPAndroidChart's Legend: no registry here serves that library. It keeps whether it
// is enabled and the custom entries the app's dashboards give it; the pie chart stand-in draws them.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend {

    private boolean enabled = true;
    private List<LegendEntry> entries = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }
}
