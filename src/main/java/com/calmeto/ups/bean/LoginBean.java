/*
 * Carries login result fields as public members: expire, secret, token and role.
 */
package com.calmeto.ups.bean;

public class LoginBean {

    public int expire;
    public String secret;
    public String token;
    public int role;
}
