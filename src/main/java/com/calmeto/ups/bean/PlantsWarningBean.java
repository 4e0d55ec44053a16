/*
 * Holds one page of DeviceWarningBean entries with page, pagesize and total counters.
 */
package com.calmeto.ups.bean;

import java.util.List;

public class PlantsWarningBean {

    public int page;
    public int pagesize;
    public int total;
    public List<DeviceWarningBean> warning;
}
