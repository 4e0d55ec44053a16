package com.calmeto.ups.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.calmeto.ups.R;

import java.util.List;

/**
 * Drop-down list showing each item's toString() (the time-zone picker). The caller sets the width
 * to its anchor's; a tap reports the position in the list to the listener, and a tap outside
 * closes the popup.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.custom_pop_list_layout, null);
        setContentView(contentView);
        ListView listView = contentView.findViewById(R.id.custom_pop_lv);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.custom_pop_item, list));
        listView.setOnItemClickListener(listener);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.custom_pop_list_bg)));
    }
}
