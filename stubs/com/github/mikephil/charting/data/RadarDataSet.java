package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. The values of one web of a radar chart, plotted against the left axis.
 */
public class RadarDataSet implements IDataSet<RadarEntry> {

    private final List<RadarEntry> entries;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public RadarDataSet(List<RadarEntry> yVals, String label) {
        this.entries = yVals != null ? yVals : new ArrayList<RadarEntry>();
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public RadarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public float getYMin() {
        // Worked out on every call, so list changes show at once; the library caches it until told
        // the data changed.
        float min = Float.MAX_VALUE;
        for (RadarEntry e : entries) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (RadarEntry e : entries) {
            max = Math.max(max, e.getY());
        }
        return max;
    }
}
