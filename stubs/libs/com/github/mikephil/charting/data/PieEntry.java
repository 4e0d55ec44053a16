// Stand-in for MPAndroidChart 3.1's PieEntry (com.github.mikephil.charting.data): one slice's value.
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    public PieEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
