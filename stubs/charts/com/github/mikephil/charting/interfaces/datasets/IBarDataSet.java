// Plain stand-in for MPAndroidChart's IBarDataSet, written for this project: the bar data set type BarData holds.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    String getLabel();

    List<BarEntry> getEntries();
}
