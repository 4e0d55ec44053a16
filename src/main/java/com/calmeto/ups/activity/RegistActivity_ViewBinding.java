/*
 * Fills RegistActivity's view fields from its layout and routes clicks on the register button and
 * the back view to onClickListener, then undoes all of it in unbind. The constructor must run
 * after the activity's content view is set, because the required-view helpers throw when an id is
 * missing or has the wrong type. unbind may be called once; a second call throws.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class RegistActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected.
     */
    private RegistActivity target;

    /**
     * Kept so unbind can remove the listeners after the target's fields are cleared.
     */
    private View registBtnView;
    private View backView;

    @UiThread
    public RegistActivity_ViewBinding(RegistActivity target) {
        // Searches from the window's decor view, so the layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistActivity_ViewBinding(RegistActivity target, View source) {
        this.target = target;

        target.registUserNameEt = Utils.findRequiredViewAsType(source, R.id.et_regist_username, "field 'registUserNameEt'", EditText.class);
        target.registPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_regist_password, "field 'registPasswordEt'", EditText.class);
        target.registConfirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_regist_confirm_password, "field 'registConfirmPasswordEt'", EditText.class);
        target.registEnterPhoneNumberEt = Utils.findRequiredViewAsType(source, R.id.et_regist_enter_phone_number, "field 'registEnterPhoneNumberEt'", EditText.class);
        target.registEnterEmailEt = Utils.findRequiredViewAsType(source, R.id.et_regist_enter_email, "field 'registEnterEmailEt'", EditText.class);
        target.registEnterPNEt = Utils.findRequiredViewAsType(source, R.id.et_regist_enter_pn, "field 'registEnterPNEt'", EditText.class);
        target.registTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'registTitleTv'", TextView.class);
        View view;
        // The button is looked up once and used both for the registBtn field and for the click
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_regist_account, "field 'registBtn' and method 'onClickListener'");
        target.registBtn = Utils.castView(view, R.id.btn_regist_account, "field 'registBtn'", Button.class);
        registBtnView = view;
        // DebouncingOnClickListener drops taps that arrive while an earlier one is still being
        // handled. It then passes the clicked view to onClickListener, whose switch tells the ids
        // apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClickListener'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistActivity target = this.target;
        // Clearing target first makes any later call fail here instead of touching the activity
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With these fields nulled, RegistActivity's null checks on its views skip their work
        // after unbinding.
        target.registUserNameEt = null;
        target.registPasswordEt = null;
        target.registConfirmPasswordEt = null;
        target.registEnterPhoneNumberEt = null;
        target.registEnterEmailEt = null;
        target.registEnterPNEt = null;
        target.registTitleTv = null;
        target.registBtn = null;

        registBtnView.setOnClickListener(null);
        registBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
