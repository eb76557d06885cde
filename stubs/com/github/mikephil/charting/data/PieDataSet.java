package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. The slices of a pie with their colours and value styling. Sizes given
 * in dp are stored in pixels.
 */
public class PieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace = 0f;
    /**
     * The library starts this at a plain 18 and converts only values given to setSelectionShift;
     * here the default is converted to pixels too.
     */
    private float selectionShift = Utils.convertDpToPixel(18f);
    private boolean drawValues = true;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private float valueTextSize = Utils.convertDpToPixel(17f);
    private int valueLineColor = Color.BLACK;
    private int valueTextColor = Color.BLACK;
    private Typeface valueTypeface;
    private ValueFormatter valueFormatter;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<PieEntry>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** The slice at index in the entry list. */
    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    /** The axis the set is plotted against (a pie draws none); LEFT unless set. */
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Colour of slice index, repeating the colour list when there are more slices. */
    public int getColor(int index) {
        // An empty colour list gives gray here; the library takes the index modulo the list size
        // unchecked, so it throws on an empty list.
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    /** Space between slices in dp, at most 20. */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(20f, spaceDp)));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shiftDp) {
        selectionShift = Utils.convertDpToPixel(shiftDp);
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setXValuePosition(ValuePosition position) {
        xValuePosition = position;
    }

    public ValuePosition getXValuePosition() {
        return xValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    /** Text size in dp, kept between 6 and 24 as the library does. */
    public void setValueTextSize(float size) {
        valueTextSize = Utils.convertDpToPixel(Math.max(6f, Math.min(24f, size)));
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        // Null unless set; the library returns its default formatter when none is set.
        return valueFormatter;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : entries) {
            sum += Math.abs(entry.getValue());
        }
        return sum;
    }
}
