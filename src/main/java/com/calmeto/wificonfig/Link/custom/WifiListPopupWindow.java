/*
 * Shows the collector's networks in a popup with single-choice rows; the adapter and getSsid both
 * read the wifiList field, so setWiFiScanResult swaps that list, clears the checked row and
 * redraws, and getSsid maps the ListView's checked position back into whichever list is current.
 * Every button goes through the one onClick, which calls the listener and closes the popup for OK
 * and Cancel, while Refresh leaves it open so a new list can be shown with setWiFiScanResult.
 */
package com.calmeto.wificonfig.Link.custom;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeto.wificonfig.Link.bean.WifiListBean;
import com.calmeto.wificonfig.R;

import java.util.List;

/**
 * The networks the collector sees, one a row with its signal icon. A tap selects a row; OK hands
 * the choice to the listener, Cancel doesn't, and both close the popup; Refresh asks for the list
 * again.
 */
public class WifiListPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Ordered weakest to strongest; the array's length is passed as the level count to
     * WifiManager.calculateSignalLevel, which returns 0 to count−1, so the level is always a valid
     * index here and adding or removing an icon changes the scale.
     */
    private static final int[] RSSI_ICONS = {
            R.drawable.link_wifi_rssi_middle_green_0,
            R.drawable.link_wifi_rssi_middle_green_1,
            R.drawable.link_wifi_rssi_middle_green_2,
            R.drawable.link_wifi_rssi_middle_green_3,
            R.drawable.link_wifi_rssi_middle_green_4
    };
    private final ListView listView;
    private final WifiAdapter adapter = new WifiAdapter();
    private final WiFiListDialogListener listener;
    /**
     * Not final because setWiFiScanResult replaces it; a null list shows no rows and makes getSsid
     * return null.
     */
    private List<WifiListBean> wifiList;

    public interface WiFiListDialogListener {
        void onDialogPositiveClick(WifiListPopupWindow dialog);

        void onDialogNegativeClick(WifiListPopupWindow dialog);

        void onDialogDataRefreshClick();
    }

    public WifiListPopupWindow(Context context, List<WifiListBean> wifiList, WiFiListDialogListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.link_popup_wifi_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.wifiList = wifiList;
        this.listener = listener;
        View root = getContentView();
        listView = root.findViewById(R.id.link_wifi_list_lv);
        // Single choice makes a tap check the row so getCheckedItemPosition can report it; without
        // it no position is ever checked and getSsid always gives null.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        root.findViewById(R.id.link_wifi_list_refresh).setOnClickListener(this);
        root.findViewById(R.id.link_wifi_list_cancel).setOnClickListener(this);
        root.findViewById(R.id.link_wifi_list_confirm).setOnClickListener(this);
    }

    public void setWiFiScanResult(List<WifiListBean> wifiList) {
        this.wifiList = wifiList;
        // Cleared so a position checked in the old list doesn't point at a different network in
        // the new one.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    /**
     * The selected network's SSID, or null when none is selected.
     */
    public String getSsid() {
        int position = listView.getCheckedItemPosition();
        // The size check keeps a checked position past the end of a shorter list from throwing:
        // position 3 with a two-entry list gives null.
        if (position == ListView.INVALID_POSITION || wifiList == null || position >= wifiList.size()) {
            return null;
        }
        return wifiList.get(position).getSsid();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.link_wifi_list_refresh) {
            listener.onDialogDataRefreshClick();
        } else if (id == R.id.link_wifi_list_confirm) {
            // The popup itself is passed so the listener can read the choice through getSsid
            // before dismiss runs.
            listener.onDialogPositiveClick(this);
            dismiss();
        } else if (id == R.id.link_wifi_list_cancel) {
            listener.onDialogNegativeClick(this);
            dismiss();
        }
    }

    private class WifiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return wifiList == null ? 0 : wifiList.size();
        }

        @Override
        public WifiListBean getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled through convertView, so both the text and the icon are set on
                // every call to overwrite the old row's values.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_item_wifi_list, parent, false);
            }
            WifiListBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.link_wifi_item_ssid)).setText(bean.getSsid());
            // A very weak reading maps to level 0 and a strong one to level 4, indexing RSSI_ICONS
            // directly.
            int level = WifiManager.calculateSignalLevel(bean.getRssi(), RSSI_ICONS.length);
            ((ImageView) convertView.findViewById(R.id.link_wifi_item_rssi)).setImageResource(RSSI_ICONS[level]);
            return convertView;
        }
    }
}
