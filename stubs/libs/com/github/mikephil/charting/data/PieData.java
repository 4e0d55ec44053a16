// Stand-in for MPAndroidChart 3.1's PieData (com.github.mikephil.charting.data): the data set a pie
// chart draws, read by the chart view.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieData {

    private final PieDataSet set;

    public PieData(PieDataSet set) {
        this.set = set;
    }

    public void setValueTextColor(int color) {
        set.setValueTextColor(color);
    }

    public List<PieEntry> getEntries() {
        return set.entries;
    }

    public int getColor(int index) {
        // Without setColors the colour list is null and this throws, whereas the library's data
        // set starts with one default colour.
        return set.colors.get(index % set.colors.size());
    }

    public float getSliceSpace() {
        return set.sliceSpace;
    }

    public float getSelectionShift() {
        return set.selectionShift;
    }

    public ValueFormatter getValueFormatter() {
        return set.valueFormatter;
    }

    public float getValueTextSize() {
        return set.valueTextSize;
    }

    public int getValueTextColor() {
        return set.valueTextColor;
    }

    public int getValueLineColor() {
        return set.valueLineColor;
    }

    public boolean isValueOutside() {
        return set.valuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }
}
