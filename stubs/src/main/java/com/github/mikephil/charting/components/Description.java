// Stand-in for MPAndroidChart's Description: no registry here serves that library. The plain pie
// chart stand-in draws no description, so the app's setting is taken and not used.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
