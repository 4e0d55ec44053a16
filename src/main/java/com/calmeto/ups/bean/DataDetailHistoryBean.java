/*
 * Turns a DataDetailBeanRsp into pages of title, value and unit triples, keyed by row index. The
 * constructor collects titles and units from the response's title list, reverses the rows, and
 * maps each row's fields from index 1 onward to DataDetail entries. getDailyPageData and
 * getPageTotal then read that map. DataDetail.getValue formats one value, running kWh and kW
 * values through Utils.unitConversion.
 */
package com.calmeto.ups.bean;

import com.calmeto.ups.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataDetailHistoryBean {

    private Map<String, List<DataDetail>> pageMap = new HashMap<>();

    public DataDetailHistoryBean(DataDetailBeanRsp dataDetailHistory) {
        // A null response leaves pageMap empty, so getDailyPageData returns null and getPageTotal
        // returns 0.
        if (dataDetailHistory == null) return;
        DataDetailBeanRsp.DatBean dat = dataDetailHistory.getDat();
        List<String> titles = new ArrayList<>();
        List<String> units = new ArrayList<>();
        List<DataDetailBeanRsp.DatBean.RowBean> rowBeans = null;
        if (dat != null) {
            List<DataDetailBeanRsp.DatBean.TitleBean> title = dat.getTitle();
            rowBeans = dat.getRow();
            for (int i = 0; i < title.size(); i++) {
                DataDetailBeanRsp.DatBean.TitleBean titleBean = title.get(i);
                titles.add(titleBean.getTitle());
                units.add(titleBean.getUnit());
            }
        }
        if (rowBeans != null && rowBeans.size() > 0) {
            // The reversal acts on the row list held by the response itself, so page 0 is the last
            // row as received.
            Collections.reverse(rowBeans);//列表反序。
            for (int i = 0; i < rowBeans.size(); i++) {
                List<DataDetail> dataDetails = new ArrayList<>();
                List<String> fields = rowBeans.get(i).getField();
                // Field 0 is skipped, and field j is paired with title j and unit j; a row with
                // more fields than there are titles throws IndexOutOfBoundsException.
                for (int j = 1; j < fields.size(); j++) {
                    dataDetails.add(new DataDetail(titles.get(j), fields.get(j), units.get(j)));
                }
                // Keys are the row index as text, so three rows give keys "0", "1" and "2".
                pageMap.put(String.valueOf(i), dataDetails);
            }
        }
    }

    /**
     * Returns null when there are no pages or no page at the index; with three pages, index 3
     * gives null.
     */
    public List<DataDetail> getDailyPageData(int index) {
        if (pageMap != null && pageMap.size() > 0) {
            return pageMap.get(String.valueOf(index));
        }
        return null;
    }

    public int getPageTotal() {
        // The page count: 3 pages give 3; the pages are indexed from 0.
        return pageMap.size();//页码从0开始
    }



    public class DataDetail {

        String title;
        String value;
        String unit;

        public DataDetail(String title, String value, String unit) {
            this.title = title;
            this.value = value;
            this.unit = unit;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            // Only kWh and kW are converted: kWh passes priority 1 and kW passes priority 0 to
            // Utils.unitConversion, and any other unit is appended unchanged.
            boolean useUnit = false;
            int priority = 0;//默认最低优先级，比如电量要进单位转换，则最高优先级，用来选择使用哪一种单位转换方式
            if ("kWh".equals(unit)) {
                useUnit = true;
                priority = 1;
            }
            if ("kW".equals(unit)){
                useUnit = true;
                priority =0;
            }

            String[] realValues = new String[2];//0是转换后的值，1是转换后的单位
            // A null unit or the text "null" adds no suffix, so value "5" with unit null returns
            // "5".
            String realUnit = unit == null || unit.equals("null") ? "" : unit;
            if (useUnit) {
                realValues = Utils.unitConversion(value, priority);
                realUnit = realValues[1];
            } else {
                realValues[0] = value;
            }
            return realValues[0] + realUnit;
        }

        @Override
        public String toString() {
            return String.format("data detail ,title:%s,value:%s,unit:%s", title, value, unit);
        }
    }
}
