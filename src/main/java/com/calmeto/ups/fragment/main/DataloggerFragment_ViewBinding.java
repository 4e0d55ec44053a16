/*
 * Connects DataloggerFragment to its layout: the constructor finds the search field, refresh
 * layout and list by id and stores them in the fragment's fields, and sends debounced clicks on
 * the add button to onClickListener. unbind undoes this, nulling those fields and removing the
 * click listener.
 */
package com.calmeto.ups.fragment.main;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DataloggerFragment_ViewBinding implements Unbinder {
    private DataloggerFragment target;

    private View addDataloggerView;

    @UiThread
    public DataloggerFragment_ViewBinding(DataloggerFragment target, View source) {
        this.target = target;

        target.dataloggerSearchEt = Utils.findRequiredViewAsType(source, R.id.search_datalogger_et, "field 'dataloggerSearchEt'", EditText.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The add button is held only here, not in a fragment field, so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.add_datalogger_iv, "method 'onClickListener'");
        addDataloggerView = view;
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
        DataloggerFragment target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataloggerSearchEt = null;
        target.refreshLayout = null;
        target.recyclerView = null;

        addDataloggerView.setOnClickListener(null);
        addDataloggerView = null;
    }
}
