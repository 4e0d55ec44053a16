package com.calmeto.ups.bean;

import java.util.List;

/**
 * One page of the account's collectors; total counts all of them, not just this page.
 */
public class CollectListBean {

    private int total;
    private List<CollectorBean> collector;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CollectorBean> getCollector() {
        return collector;
    }

    public void setCollector(List<CollectorBean> collector) {
        this.collector = collector;
    }

    /**
     * status 1 is offline. dist stays null unless the reply carries it.
     */
    public static class CollectorBean {
        private String pn;
        private String alias;
        private String dist;
        private int status;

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

        public String getDist() {
            return dist;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
