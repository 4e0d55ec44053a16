/*
 * Confirm dialog built from a theme, a message and a listener given to the constructor. onCreate
 * inflates the layout, fills in the message and connects both buttons to that listener.
 */
package com.calmeto.ups.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calmeto.ups.R;

/**
 * Confirm/cancel prompt with one message. Both buttons report to the listener (confirm true or
 * false); the listener decides when to dismiss.
 */
public class SettingDialog extends Dialog {
    private String content;
    private OnCloseListener listener;

    public SettingDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_setting_dialog);

        TextView contentTv = findViewById(R.id.setting_dialog_content_tv);
        // content is copied into the view only once, when the dialog is first created.
        contentTv.setText(content);
        findViewById(R.id.setting_dialog_cancel_btn).setOnClickListener(v -> {
            // With a null listener the tap is ignored and the dialog stays open, because nothing
            // here calls dismiss.
            if (listener != null) {
                listener.onClick(this, false);
            }
        });
        findViewById(R.id.setting_dialog_confirm_btn).setOnClickListener(v -> {
            if (listener != null) {
                // Inside the lambda, this is the SettingDialog itself, passed so the listener can
                // dismiss it.
                listener.onClick(this, true);
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
