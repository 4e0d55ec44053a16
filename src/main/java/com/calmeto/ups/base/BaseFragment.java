package com.calmeto.ups.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calmeto.ups.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's pages: inflates initLayout(), binds the views, then calls initData(). A page
 * with a public @Subscribe method receives EventBus events while its view exists. When the view
 * goes, the requests tagged with cancelHttpTag() are cancelled and the views unbound.
 */
public abstract class BaseFragment extends Fragment {
    protected abstract int initLayout();

    protected abstract void initData();

    /**
     * The tag the page's requests carry, or null when there is nothing to cancel.
     */
    protected abstract Object cancelHttpTag();

    /**
     * The host activity, set on attach.
     */
    protected Context mContext;
    /**
     * Loading dialog, shown and hidden through Utils.showDialog / dismissDialog.
     */
    protected Dialog baseDialog;
    protected RxPermissions rxPermissions;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        baseDialog = BaseActivity.createLoadingDialog(mContext);
        rxPermissions = new RxPermissions(this);
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        return view;
    }

    /**
     * EventBus throws when a class without a @Subscribe method registers.
     */
    private boolean hasSubscriber() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        Object tag = cancelHttpTag();
        if (tag != null) {
            OkHttpUtils.getInstance().cancelTag(tag);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Utils.dismissDialog(baseDialog);
        unbinder.unbind();
        super.onDestroyView();
    }
}
