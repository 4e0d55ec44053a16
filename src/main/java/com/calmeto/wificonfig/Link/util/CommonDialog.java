/*
 * Builder-style setters store the title, button labels and content gravity in fields, and onCreate
 * inflates the layout and applies them through initView, so the setters take effect only when
 * called before the dialog is first shown. Empty or null labels keep the layout's own button
 * texts, and the title view is made visible only for a non-empty title. A tap on either button
 * reports confirm true only for the submit view, then dismisses.
 */
package com.calmeto.wificonfig.Link.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calmeto.wificonfig.R;

/**
 * A message dialog with an optional title and a cancel and a confirm button. Either button calls
 * the listener with the choice and then dismisses the dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;

    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    /**
     * Centered unless setContentGravity changes it before the first show.
     */
    private int contentGravity = Gravity.CENTER;

    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        // Cancelable by default, so Back and outside taps close it without calling the listener.
        this(context, themeResId, content, true, listener);
    }

    /**
     * @param cancelable false keeps the dialog open on Back and outside taps, so only a button
     *                   closes it
     */
    public CommonDialog(Context context, int themeResId, String content, boolean cancelable, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
        setCancelable(cancelable);
    }

    /**
     * An overload taking String, chosen over Dialog.setTitle(CharSequence) for String arguments;
     * it only stores the text for initView and does not set the window title.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommonDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_dialog_common);
        titleTxt = findViewById(R.id.link_dialog_title);
        contentTxt = findViewById(R.id.link_dialog_content);
        submitTxt = findViewById(R.id.link_dialog_submit);
        cancelTxt = findViewById(R.id.link_dialog_cancel);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        // Runs after both click listeners are set and only from onCreate, so setter calls made
        // after the dialog has been created are not applied.
        initView();
    }

    private void initView() {
        contentTxt.setText(content);
        contentTxt.setGravity(contentGravity);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the submit view, here only the cancel view, counts as a cancel.
        boolean confirm = v.getId() == R.id.link_dialog_submit;
        if (listener != null) {
            listener.onClick(this, confirm);
        }
        // Dismissal follows the callback, so the dialog is still showing while the listener runs;
        // a null listener means a tap only dismisses.
        dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
