// Stand-in for MPAndroidChart's Description: no registry here serves that library; this keeps
// only the enabled flag the app sets.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
