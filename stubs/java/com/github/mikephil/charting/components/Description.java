// Stand-in for MPAndroidChart (not served by the registry): the chart's description text, drawn
// in its top right corner while enabled.
package com.github.mikephil.charting.components;

public class Description {
    public String text = "";
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
