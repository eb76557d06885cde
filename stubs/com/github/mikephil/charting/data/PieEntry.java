package com.github.mikephil.charting.data;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. One slice of a pie: its value and its label.
 */
public class PieEntry {

    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public float getY() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
