/*
 * Popup list of Popbean names, backed by the inner PopAdapter, which reads the outer data list and
 * currentItem directly. The constructor inflates the list layout, attaches the adapter and the
 * caller's listener, and sets up a full-width focusable popup. setCurrentItem then moves the
 * highlight and redraws the list. data keeps the caller's list object, so later changes to that
 * list appear on the next redraw.
 */
package com.calmeto.ups.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calmeto.ups.R;
import com.calmeto.ups.bean.Popbean;

import java.util.List;

/**
 * Drop-down list of Popbean names (filter and sort choices). The current item is highlighted; a
 * tap reports the position in data to the listener. A tap outside the list or on the dimmed area
 * below it closes the popup.
 */
public class SpinnerPopwindow extends PopupWindow {
    private Context context;
    private List<Popbean> data;
    /**
     * Starts at 0, so the first row is highlighted until setCurrentItem is called; a position
     * outside the list highlights no row.
     */
    private int currentItem = 0;
    private PopAdapter adapter;

    public SpinnerPopwindow(Context context, List<Popbean> data, AdapterView.OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.data = data;

        View contentView = LayoutInflater.from(context).inflate(R.layout.custom_pop_list_layout, null);
        setContentView(contentView);
        ListView listView = contentView.findViewById(R.id.custom_pop_lv);
        adapter = new PopAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        // Taps on the content view outside the list rows close the popup. A row tap goes to the
        // listener instead, and nothing here dismisses the popup on that tap.
        contentView.setOnClickListener(v -> dismiss());

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable as well as outside-touchable lets a touch outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.custom_pop_dim_bg)));
    }

    /**
     * Marks the row at position as the chosen one.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        adapter.notifyDataSetChanged();
    }

    private class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null data list shows an empty popup instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; the item layout's root must be a
            // TextView for this cast to hold.
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.custom_pop_item, parent, false));
            textView.setText(data.get(position).getName());
            // The colour is set on every bind, not only for the chosen row, because a recycled row
            // would otherwise keep its old highlight.
            textView.setTextColor(ContextCompat.getColor(context, position == currentItem
                    ? R.color.custom_pop_selected_text : R.color.custom_pop_text));
            return textView;
        }
    }
}
