/*
 * Holds one page of collectors: the collector list plus page, pagesize and total counters. Each
 * ESCollectorBean exposes public fields only and has no logic.
 */
package com.calmeto.ups.bean;

import java.util.List;

public class ESCollectorListBean {

    public List<ESCollectorBean> collector;
    public int page;
    public int pagesize;
    public int total;

    public static class ESCollectorBean {

        public String alias;
        public String balance;
        public String descx;
        public String fireware;
        public int load;
        public String method;
        public String pn;
        public String signal;
        public int status;
        public int uid;
    }
}
