package com.calmeto.ups.bean;

/**
 * One entry of a filter or sort popup: name is the text shown, desc the value sent to the server.
 */
public class Popbean {

    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
