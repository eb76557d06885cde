package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. The geometry of a radar chart: one web axis per entry index, spread
 * evenly round the centre, and a y-axis running from the centre outwards over the data's range
 * with 10 % space below and above it, as the library's axis does. The web is not drawn.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {

    private RadarData data;
    private float axisMinimum = 0f;
    private float axisRange = 0f;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(RadarData data) {
        this.data = data;
        float min = data == null ? 0f : data.getYMin();
        float max = data == null ? 0f : data.getYMax();
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        float range = Math.abs(max - min);
        axisMinimum = min - range / 100f * 10f;
        axisRange = Math.abs((max + range / 100f * 10f) - axisMinimum);
        invalidate();
    }

    public RadarData getData() {
        return data;
    }

    /** Angle in degrees between two web axes: 360 over the largest data set's entry count. */
    public float getSliceAngle() {
        RadarDataSet set = data == null ? null : data.getMaxEntryCountSet();
        int count = set == null ? 0 : set.getEntryCount();
        // An empty or missing largest set gives 360 here; the library divides by the entry count
        // unchecked, so no data there throws and an empty set gives infinity.
        return count == 0 ? 360f : 360f / count;
    }

    /** Pixels per y unit: the radius of the drawing area over the y-axis range. */
    public float getFactor() {
        float radius = Math.min(getContentWidth() / 2f, getContentHeight() / 2f);
        return axisRange == 0f ? 0f : radius / axisRange;
    }

    /** The y value at the centre of the chart. */
    public float getYChartMin() {
        return axisMinimum;
    }
}
