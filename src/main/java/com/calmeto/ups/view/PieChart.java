/*
 * Extends the MPAndroidChart pie chart with three initView overloads that each configure and fill
 * the chart in one call. The two overloads taking only int values set the hole and centre text,
 * then share setChartSetting. setChartSetting applies fixed styling, builds the data through
 * getPieData with colors chosen by slice count, and animates the chart in. The overload taking
 * percentage strings does its own setup: it plots the parsed percentages, drops slices whose count
 * is zero and shows labels outside the slices. Where centre text is shown, it is the name above
 * the sum of the ints, or 0 in night mode.
 */
package com.calmeto.ups.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calmeto.ups.R;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多彩的饼状图
 */

public class PieChart extends com.github.mikephil.charting.charts.PieChart {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * isOpenDate chooses between a ring with centre text and a plain pie, and isNight only zeroes
     * the number shown. Example: data {3, 5} and name "A" give "A\n8", or "A\n0" when isNight is
     * true. Percent values are on in both branches.
     */
    public void initView(int[] data, String cName, boolean isNight,boolean isOpenDate) {
        int sum = 0;
        if(isOpenDate){
            //介绍中间文字
            setHoleColor(Color.parseColor("#00FFFFFF"));
            // The hole radius is a percentage of the pie radius, so 80 leaves a thin ring. The
            // hole color set just above has zero alpha, so the hole is see-through.
            setHoleRadius(80f);
            setDrawCenterText(true);

            for (int i = 0; i < data.length; i ++) {
                sum += data[i];
            }
            this.setCenterTextSize(12f);
            this.setCenterTextColor(Color.WHITE);
            this.setCenterText(cName + "\n" + (isNight ? 0 : sum) + "");

            setUsePercentValues(true);

        }else{
            this.setHoleRadius(0f); //设置圆圈半径
            this.setDrawCenterText(false);
            setUsePercentValues(true);
        }
        setChartSetting(data);
    }

    // 直接根据返回的百分比显示饼状图
    public void initView(int[] data, String cName, boolean isOpenDate) {
        // Unlike the overload above, the open case here turns percent values off and always shows
        // the true sum, using the default centre text size.
        if (isOpenDate) {
            //介绍中间文字
            this.setHoleColor(Color.parseColor("#00FFFFFF"));
            this.setHoleRadius(80f); //设置圆圈半径
            this.setDrawCenterText(true);

            int sum = 0;
            for (int i = 0; i < data.length; i++) {
                sum += data[i];
            }
            this.setCenterTextColor(Color.WHITE);
            this.setCenterText(cName + "\n" + sum);
            setUsePercentValues(false);
        } else {
            this.setHoleRadius(0f); //设置圆圈半径
            this.setDrawCenterText(false);
            setUsePercentValues(true);
        }
        setChartSetting(data);
    }




    /**
     * Shared by the two int overloads. The hole is always enabled, so when a caller sets the hole
     * radius to 0 the result is a solid pie. Touch and rotation are off, so the user cannot select
     * or spin slices.
     */
    private void setChartSetting(int[] data) {
        //设置透明圈的半径
        this.setTransparentCircleRadius(100f);
        // 隐藏底下说明
        this.setDescription(getDesc(""));
        //设置环形图，false 即为饼形图
        this.setDrawHoleEnabled(true);
        //起始旋转角度
        this.setRotationAngle(90f);
        //设置是否可以通过手势滑动
        this.setRotationEnabled(false);
        //设置是否可以通过手点击
        this.setTouchEnabled(false);
        //设置数据
        this.setData(getPieData(data));
        //不显示 LegendEntry
        Legend l = this.getLegend();
        l.setEnabled(false);
        //加载动画
        animateXY(1000, 1000);
    }


    //获取饼图数据
    private PieData getPieData(int[] data) {
        ArrayList<String> xValues = new ArrayList<>();

        for (int i = 0; i < data.length; i ++) {
            xValues.add("");
        }
        ArrayList<PieEntry> pieEntry = new ArrayList<PieEntry>();
        for (int i = 0; i < data.length; i ++) {
            // The index i is attached to the entry as its data object, not as a label, so slice
            // labels stay empty.
            pieEntry.add(new PieEntry(data[i], i));
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntry, "");

        // 设置饼块之间的间隔
        pieDataSet.setSliceSpace(0f);
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors by slice count: 2 gives zc, lx; 3 gives zc, lx, lx; 4 gives zc, lx, jg, gz; 5
        // gives zc, lx, gz, standby, lx. Any other count gets only zc and lx, and the data set
        // reuses its colors in turn when there are more slices than colors.
        if (data.length == 2){
            colors.add(getResources().getColor(R.color.zc_color));
            colors.add(getResources().getColor(R.color.lx_color));
        }else{
            colors.add(getResources().getColor(R.color.zc_color));
            colors.add(getResources().getColor(R.color.lx_color));
            if(data.length == 3){
                colors.add(getResources().getColor(R.color.lx_color));
            }else if(data.length == 4){
                colors.add(getResources().getColor(R.color.jg_color));
                colors.add(getResources().getColor(R.color.gz_color));
            }else if(data.length == 5){
                colors.add(getResources().getColor(R.color.gz_color));
                colors.add(getResources().getColor(R.color.status_standby));
                colors.add(getResources().getColor(R.color.lx_color));
            }
        }



        pieDataSet.setColors(colors);
        // 选中态多出的长度，pieChart图块弹出来的价值
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        // densityDpi divided by 160 is the density factor, so this shift is 5 dp in pixels. At 480
        // dpi it is 15 px.
        pieDataSet.setSelectionShift(px);
        PieData pieData = new PieData(pieDataSet);

        // Slice values are drawn in a transparent color, so no numbers appear on the slices.
        pieData.setValueTextColor(Color.TRANSPARENT);

        return pieData;
    }

    private Description getDesc(String str) {
        Description description = new Description();
        // Both null and empty input become an empty text, which leaves the description blank.
        description.setText(TextUtils.isEmpty(str) ? "" : str);
        return description;
    }




    //由百分比算数字
    public void initView(int[] data, String[] dataName, String cName, boolean isNight) {
        // data holds the raw counts, and dataName holds the matching percentage strings. dataName
        // must have at least data.length items.
        int green = getResources().getColor(R.color.zc_color);
        int red = getResources().getColor(R.color.lx_color);
        int aler = getResources().getColor(R.color.jg_color);
        int ye = getResources().getColor(R.color.gz_color);



        this.setHoleColor(Color.parseColor("#00FFFFFF"));
        this.setRotationEnabled(false);
        this.setDrawCenterText(true);
        this.setHoleRadius(120f);
        this.setDrawHoleEnabled(true);
        this.setTouchEnabled(false);
        this.setTransparentCircleRadius(100f);
        Legend l = this.getLegend();
        l.setEnabled(false);
        this.getDescription().setEnabled(false);
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i];
        }
        this.setCenterTextColor(Color.WHITE);
        this.setCenterText(cName + "\n" + (isNight ? 0 : sum) + "");

        // An extra offset of 26 on each side leaves room for the labels drawn outside the slices.
        this.setExtraOffsets(26, 26, 26, 26);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        List<PieEntry> pieEntry = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            float all = data[i];
            // Removes the % sign and turns commas into points before parsing, so "12,5%" becomes
            // 12.5. A string that is still not a number throws NumberFormatException. Parsing
            // happens before the zero check, so even skipped slices need a parsable string.
            float percent = Float.parseFloat(dataName[i].replace("%", "").replace(',', '.'));
            // A zero count drops both its entry and its color, so the colors stay aligned with the
            // kept entries. Example: data {5, 0, 3} with {"62,5%", "0%", "37,5%"} gives two
            // slices: 62.5 in green and 37.5 in the jg color.
            if (all == 0) continue;
            pieEntry.add(new PieEntry(percent, ""));
            // Only indexes 0 to 3 get a color. A later index adds an entry without one, so the set
            // wraps back to the earlier colors.
            switch (i) {
                case 0:
                    colors.add(green);
                    break;
                case 1:
                    colors.add(red);
                    break;
                case 2:
                    colors.add(aler);
                    break;
                case 3:
                    colors.add(ye);
                    break;
            }
        }

        PieDataSet set = new PieDataSet(pieEntry, "");
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Appends % to the float as Java prints it, so 62.5 shows as "62.5%" and 40 shows
                // as "40.0%".
                return value + "%";
            }
        });

        set.setColors(colors);
        set.setValueTextSize(12f);

        // At night the labels and their lines are fully transparent, matching the 0 shown in the
        // centre.
        if (isNight) {
            set.setValueTextColor(Color.parseColor("#00FFFFFF"));
            set.setValueLineColor(Color.parseColor("#00FFFFFF"));
        } else {
            set.setValueTextColor(Color.WHITE);
            set.setValueLineColor(Color.WHITE);
        }

        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(set);
        this.setData(pieData);
        // Unlike the int overloads, this one does not animate. It redraws at once with the new
        // data.
        this.invalidate();
    }

}
