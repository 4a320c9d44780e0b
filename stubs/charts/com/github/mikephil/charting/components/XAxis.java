// Plain stand-in for MPAndroidChart's XAxis, written for this project: keeps the settings it is given.
package com.github.mikephil.charting.components;

public class XAxis {

    private boolean enabled = true;
    private int labelCount;
    private boolean forceLabelCount;
    private float granularity;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabelCount = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }
}
