package com.calmeto.ups.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calmeto.ups.R;

/**
 * Drop-down of the alarm screen's periods: today, yesterday, this week, this month, this year, a
 * date range and all. A tap on one goes to the listener with the tapped button; a touch beside
 * them closes the window.
 */
public class DateSelectPopWindow extends PopupWindow {
    private static final int[] BUTTON_IDS = {R.id.btn_today, R.id.btn_yesterday, R.id.btn_this_week,
            R.id.btn_this_month, R.id.btn_this_year, R.id.btn_date_range, R.id.btn_total};

    private Context context;
    private View contentView;

    public DateSelectPopWindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.date_select_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        contentView = getContentView();
        for (int id : BUTTON_IDS) {
            contentView.findViewById(id).setOnClickListener(listener);
        }
        // The shaded area under the buttons belongs to the window, so a tap there closes it too.
        contentView.setOnClickListener(v -> dismiss());
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popup_window_bg_color)));
    }

    /**
     * Marks the chosen button and unmarks the others.
     */
    public void refreshBtnState(View view) {
        for (int id : BUTTON_IDS) {
            Button button = contentView.findViewById(id);
            boolean chosen = id == view.getId();
            button.setSelected(chosen);
            button.setTextColor(context.getResources().getColor(chosen ? R.color.app_bg_color : R.color.text_color));
        }
    }
}
