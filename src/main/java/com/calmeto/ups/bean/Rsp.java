/*
 * Wraps a response: an int err code, desc text and untyped dat; toString prints all three.
 */
package com.calmeto.ups.bean;

public class Rsp {
    public Object dat;
    public String desc;
    public int err;

    @Override
    public String toString() {
        return "Rsp [err=" + this.err + ", desc=" + this.desc + ", dat=" + this.dat + "]";
    }
}
