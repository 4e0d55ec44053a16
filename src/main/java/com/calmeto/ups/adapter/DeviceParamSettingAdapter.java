/*
 * Lists DeviceCtrlFieldBean entries by name, using the same row layout as DeviceParamAdapter. The
 * direction icon is shown on every row and rows alternate colors. Rows live in a MyHolder whose
 * fields ButterKnife fills.
 */
package com.calmeto.ups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.ups.R;
import com.calmeto.ups.bean.DeviceCtrlFieldBean;

import java.util.List;

public class DeviceParamSettingAdapter extends RecyclerView.Adapter<DeviceParamSettingAdapter.MyHolder> {

    private Context context;
    private List<DeviceCtrlFieldBean> paramList;

    public DeviceParamSettingAdapter(Context context, List<DeviceCtrlFieldBean> paramList) {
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

        // Showing the icon on each bind means a recycled row never stays hidden. Only the name is
        // written; the value view is left as it is.
        holder.directionIv.setVisibility(View.VISIBLE);
        DeviceCtrlFieldBean bean = paramList.get(position);
        if (bean != null) {
            holder.title.setText(bean.name);
        }

        // Even positions get bg_color and odd ones white, set again on each bind because holders
        // are reused.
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
        @BindView(R.id.item_direction_iv)
        ImageView directionIv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout must contain all four ids, item_direction_iv included, for this
            // bind to succeed.
            ButterKnife.bind(this, itemView);
        }
    }
}
