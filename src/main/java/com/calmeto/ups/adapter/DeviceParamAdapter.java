/*
 * Shows a list of ProtocolItemBean parameters as rows of name and value with unit, on alternating
 * background colors. Each row inflates item_device_param_layout into a MyHolder whose views
 * ButterKnife fills.
 */
package com.calmeto.ups.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.ups.R;
import com.calmeto.ups.bean.ProtocolItemBean;

import java.util.List;

public class DeviceParamAdapter extends RecyclerView.Adapter<DeviceParamAdapter.MyHolder> {

    private Context context;
    private List<ProtocolItemBean> paramList;

    public DeviceParamAdapter(Context context, List<ProtocolItemBean> paramList) {
        this.context = context;
        this.paramList = paramList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_param_layout, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        if (paramList == null)
            return;

        ProtocolItemBean bean = paramList.get(position);
        if (bean != null) {
            holder.title.setText(bean.getPar());
            // An empty value becomes N/A and an empty unit becomes nothing, and the two are joined
            // with no space. So val 220 with unit V gives 220V, and an empty val with unit V gives
            // N/AV.
            String valStr = bean.getVal();
            String unitStr = bean.getUnit();
            if (TextUtils.isEmpty(unitStr)) {
                unitStr = "";
            }
            if (TextUtils.isEmpty(valStr)) {
                valStr = "N/A";
            }
            holder.value.setText(String.format("%s%s", valStr, unitStr));
        }

        // Both branches set a color because holders are recycled. Row 0 gets bg_color, row 1
        // white, and row 2 bg_color again.
        if (position % 2 == 0) {
            holder.rootLayout.setBackgroundResource(R.color.bg_color);
        } else {
            holder.rootLayout.setBackgroundResource(R.color.white);
        }

    }

    @Override
    public int getItemCount() {
        return paramList == null ? 0 : paramList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_layout)
        ConstraintLayout rootLayout;
        @BindView(R.id.item_title)
        TextView title;
        @BindView(R.id.item_value)
        TextView value;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView. They are package-private so the binding
            // class can assign them.
            ButterKnife.bind(this, itemView);
        }
    }
}
