/*
 * Carries two public picture strings, picBig and picSmall, with no logic.
 */
package com.calmeto.ups.bean;

public class UploadImageBean {

    public String picBig;
    public String picSmall;
}
