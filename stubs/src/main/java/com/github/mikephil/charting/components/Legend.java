// Stand-in for MPAndroidChart's Legend: no registry here serves that library; this keeps the
// enabled flag and the custom entries the app's dashboards set, so they can be read back.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {

    private boolean enabled = true;
    private LegendEntry[] entries = new LegendEntry[0];

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries = entries.toArray(new LegendEntry[0]);
    }

    public LegendEntry[] getEntries() {
        return entries;
    }
}
