/*
 * Inflates a menu layout into a full-width, content-height popup and routes taps on its three rows
 * (alarm, delete, rename alias) to the SetOnClickListener given at construction. Taps on the
 * cancel button or the root layout just dismiss the popup. The constructor runs init, which binds
 * views before it wires listeners, so the popup is ready to show once created.
 */
package com.calmeto.ups.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.ups.R;

public class DeviceSettingPopupWindow extends PopupWindow {
    private Context context;
    @BindView(R.id.setting_alarm_tv)
    TextView alarmTv;
    @BindView(R.id.setting_delete_tv)
    TextView deleteTv;
    @BindView(R.id.dev_setting_update_tv)
    TextView updateAliasTv;
    @BindView(R.id.setting_cancel_btn)
    Button cancelBtn;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    /**
     * May be null. Every row handler checks it, so with a null listener the three rows do nothing
     * while dismissal still works.
     */
    private SetOnClickListener setOnClickListener;
    public DeviceSettingPopupWindow(Context context,SetOnClickListener setOnClickListener) {
        this.context = context;
        this.setOnClickListener = setOnClickListener;
        init();
    }

    private void init(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.device_set_menu_layout, null);
        setContentView(contentView);
        // Fills the @BindView fields from contentView. The listeners below dereference those
        // fields, so they must be set after this call.
        ButterKnife.bind(this, contentView);

        // 设置宽度
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        this.setFocusable(true);
        // The literal is octal zero, which is color 0 with zero alpha, so the popup background is
        // fully transparent.
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);

        alarmTv.setOnClickListener(v -> {
            if (setOnClickListener!=null){
                setOnClickListener.alarmClickListener();
            }
        });

        deleteTv.setOnClickListener(v -> {
            if (setOnClickListener!=null){
                setOnClickListener.deleteClickListener();
            }
        });

        updateAliasTv.setOnClickListener(v -> {
            if (setOnClickListener!=null){
                setOnClickListener.updateAliasClickListener();
            }
        });

        // A tap that reaches the root layout instead of one of its children closes the menu.
        rootLayout.setOnClickListener(v -> dismiss());
        cancelBtn.setOnClickListener(v -> dismiss());
    }



    /**
     * The host implements this, one method per row. None of these paths dismisses the popup, so
     * the host must call dismiss itself if the menu should close.
     */
    public interface SetOnClickListener{
        void alarmClickListener();
        void deleteClickListener();
        void updateAliasClickListener();
    }

}
