package com.calmeto.ups.bean;

/**
 * Account info: user name, display name and photo address. usr is read without a null check, so
 * the reply must carry it.
 */
public class UserBean {

    private String usr;
    private String qname;
    private String photo;

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
