package com.github.mikephil.charting.components;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. Only the axis side a data set is plotted against.
 */
public class YAxis {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
