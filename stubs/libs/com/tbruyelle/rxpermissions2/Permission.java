/*
 * Stand-in for com.tbruyelle.rxpermissions2.Permission of the RxPermissions library (not served
 * by the registries here): the outcome of a permission request.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
