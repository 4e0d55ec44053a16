/*
 * Carries a single public int count, which stays zero until assigned.
 */
package com.calmeto.ups.bean;

public class CountBean {
    public int count;
}
