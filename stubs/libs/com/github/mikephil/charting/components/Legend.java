// Stand-in for MPAndroidChart 3.1's Legend (com.github.mikephil.charting.components): the row of
// slice colours under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
