/*
 * Data holder for a collector info reply. The outer bean wraps a list of CollectorBean, and each
 * CollectorBean carries the collector's text fields plus two int fields, all reached through plain
 * getters and setters with no checks.
 */
package com.calmeto.ups.bean;

import java.util.List;

/**
 * Collector info reply; collector holds the asked collector as its only entry, or is null.
 */
public class CollectInfoBean {

    /**
     * The field starts null and getCollector returns this same list object, so a reader checks for
     * null before taking get(0).
     */
    private List<CollectorBean> collector;

    public List<CollectorBean> getCollector() {
        return collector;
    }

    public void setCollector(List<CollectorBean> collector) {
        this.collector = collector;
    }

    /**
     * status 1 is offline; timezone is the offset from UTC in seconds.
     */
    public static class CollectorBean {
        /**
         * The string fields stay null when the reply lacks them, so text built from them needs a
         * null check.
         */
        private String pn;
        private String alias;
        private String descx;
        private String fireware;
        private String gprsAdate;
        /**
         * Left at 0 when unset, which is not the offline value 1.
         */
        private int status;
        /**
         * The offset is in seconds: one hour east of UTC is 3600 and five hours west is -18000. An
         * unset field reads 0, the same as UTC.
         */
        private int timezone;

        public String getPn() {
            return pn;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getDescx() {
            return descx;
        }

        public void setDescx(String descx) {
            this.descx = descx;
        }

        public String getFireware() {
            return fireware;
        }

        public void setFireware(String fireware) {
            this.fireware = fireware;
        }

        public String getGprsAdate() {
            return gprsAdate;
        }

        public void setGprsAdate(String gprsAdate) {
            this.gprsAdate = gprsAdate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTimezone() {
            return timezone;
        }

        public void setTimezone(int timezone) {
            this.timezone = timezone;
        }
    }
}
