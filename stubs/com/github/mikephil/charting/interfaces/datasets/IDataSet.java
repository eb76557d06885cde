package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. A labelled list of entries plotted against one axis.
 */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    /** The entry at index in the set's list. */
    T getEntryForIndex(int index);

    YAxis.AxisDependency getAxisDependency();

    /** Smallest and largest y of the entries. */
    float getYMin();

    float getYMax();
}
