// Stand-in for MPAndroidChart 3.1's PieDataSet (com.github.mikephil.charting.data): the slices with
// their colours and how their value labels look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    final List<PieEntry> entries;
    List<Integer> colors;
    float sliceSpace;
    float selectionShift = 18f;
    ValueFormatter valueFormatter = new ValueFormatter() { };
    float valueTextSize = 17f;
    int valueTextColor = Color.BLACK;
    int valueLineColor = Color.BLACK;
    ValuePosition valuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    /** Colours are used in turn, starting again from the first when there are more slices. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    /** Room kept around the pie for a slice to move out when selected, in px. */
    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** In dp. */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /** Colour of the line leading to a label drawn outside its slice. */
    public void setValueLineColor(int valueLineColor) {
        this.valueLineColor = valueLineColor;
    }

    public void setYValuePosition(ValuePosition valuePosition) {
        this.valuePosition = valuePosition;
    }
}
