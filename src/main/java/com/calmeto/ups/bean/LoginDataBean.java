/*
 * Holds the same four public login fields as LoginBean, as a separate type.
 */
package com.calmeto.ups.bean;

public class LoginDataBean {

    public int expire;
    public int role;
    public String secret;
    public String token;
}
