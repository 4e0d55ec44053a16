/*
 * Nested plain holders for the one-day history reply: getters for err and dat, and getters and
 * setters for the inner lists. A row's values and the titles are matched only by their index.
 */
package com.calmeto.ups.bean;

import java.util.List;

/**
 * A whole one-day history reply. dat.title lists the columns (title and unit) and each row's
 * field list holds one sample's values in the same column order.
 */
public class DataDetailBeanRsp {

    /**
     * err and dat have getters but no setters, so code outside the class cannot change them; they
     * start as 0 and null.
     */
    private int err;
    private DatBean dat;

    public int getErr() {
        return err;
    }

    public DatBean getDat() {
        return dat;
    }

    public static class DatBean {
        private List<TitleBean> title;
        private List<RowBean> row;

        public List<TitleBean> getTitle() {
            return title;
        }

        public void setTitle(List<TitleBean> title) {
            this.title = title;
        }

        public List<RowBean> getRow() {
            return row;
        }

        public void setRow(List<RowBean> row) {
            this.row = row;
        }

        public static class TitleBean {
            private String title;
            private String unit;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }

        public static class RowBean {
            /**
             * Values stay strings, so a numeric cell must be parsed by the reader. field.get(i)
             * belongs to title.get(i): titles [A in V, B in A] with field ["230", "5"] give B = 5
             * A.
             */
            private List<String> field;

            public List<String> getField() {
                return field;
            }

            public void setField(List<String> field) {
                this.field = field;
            }
        }
    }
}
