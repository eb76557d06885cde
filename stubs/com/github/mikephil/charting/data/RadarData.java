package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. The webs of a radar chart.
 */
public class RadarData extends ChartData<RadarDataSet> {

    public RadarData(List<RadarDataSet> dataSets) {
        super(dataSets);
    }

    public RadarData(RadarDataSet... dataSets) {
        super(dataSets);
    }
}
