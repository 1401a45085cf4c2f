// Stand-in for MPAndroidChart's PieData: no registry here serves that library; this holds the one
// data set a pie chart shows.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
