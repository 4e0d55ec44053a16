package com.calmeto.ups.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.calmeto.ups.R;

import java.util.Calendar;

/**
 * Picks a start and an end date. The two calendars are copies of the ones passed in, so the same
 * Calendar may be given for both. The buttons only report to the listener: the caller checks the
 * range and dismisses.
 */
public class DatePickerDialog extends Dialog {
    private Calendar startCal;
    private Calendar endCal;
    private OnDialogButtonClickListener onBtnClickListener;

    public DatePickerDialog(Context context, Calendar start, Calendar end) {
        super(context);
        startCal = (Calendar) start.clone();
        endCal = (Calendar) end.clone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_date_picker_dialog);

        initPicker(findViewById(R.id.date_picker_start_dp), startCal);
        initPicker(findViewById(R.id.date_picker_end_dp), endCal);

        findViewById(R.id.date_picker_negative_btn).setOnClickListener(v -> {
            if (onBtnClickListener != null) {
                onBtnClickListener.onNegativeBtnClicked(v);
            }
        });
        findViewById(R.id.date_picker_positive_btn).setOnClickListener(v -> {
            if (onBtnClickListener != null) {
                onBtnClickListener.onPositiveBtnClicked(v);
            }
        });
    }

    /**
     * Shows cal's date in the picker and writes every change back into cal.
     */
    private void initPicker(DatePicker picker, Calendar cal) {
        picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> cal.set(year, month, day));
    }

    public void setOnBtnClickListener(OnDialogButtonClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public Calendar getStartCal() {
        return startCal;
    }

    public Calendar getEndCal() {
        return endCal;
    }

    public interface OnDialogButtonClickListener {
        void onPositiveBtnClicked(View view);

        void onNegativeBtnClicked(View view);
    }
}
