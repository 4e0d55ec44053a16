/*
 * Holds a gts string and a ParsBean that groups ProtocolItemBean lists under five keys, gd_, sy_,
 * pv_, bt_ and bc_. Each list has its own getter and setter.
 */
package com.calmeto.ups.bean;

import java.util.List;

public class DeviceDisplayItemListBean {

    private String gts;
    private ParsBean pars;

    public String getGts() {
        return gts;
    }

    public void setGts(String gts) {
        this.gts = gts;
    }

    public ParsBean getPars() {
        return pars;
    }

    public void setPars(ParsBean pars) {
        this.pars = pars;
    }

    /**
     * Every list starts null and stays null until its setter runs. The groups are independent, so
     * reading one never touches another.
     */
    public static class ParsBean {
        private List<ProtocolItemBean> gd_;
        private List<ProtocolItemBean> sy_;
        private List<ProtocolItemBean> pv_;
        private List<ProtocolItemBean> bt_;
        private List<ProtocolItemBean> bc_;

        public List<ProtocolItemBean> getGd_() {
            return gd_;
        }

        public void setGd_(List<ProtocolItemBean> gd_) {
            this.gd_ = gd_;
        }

        public List<ProtocolItemBean> getSy_() {
            return sy_;
        }

        public void setSy_(List<ProtocolItemBean> sy_) {
            this.sy_ = sy_;
        }

        public List<ProtocolItemBean> getPv_() {
            return pv_;
        }

        public void setPv_(List<ProtocolItemBean> pv_) {
            this.pv_ = pv_;
        }

        public List<ProtocolItemBean> getBt_() {
            return bt_;
        }

        public void setBt_(List<ProtocolItemBean> bt_) {
            this.bt_ = bt_;
        }

        public List<ProtocolItemBean> getBc_() {
            return bc_;
        }

        public void setBc_(List<ProtocolItemBean> bc_) {
            this.bc_ = bc_;
        }

    }
}
