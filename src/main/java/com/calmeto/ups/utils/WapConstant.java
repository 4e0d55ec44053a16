package com.calmeto.ups.utils;

public class WapConstant {
    /**
     * A whole address: name@domain with at least one dot and a top-level part of two or more
     * letters.
     */
    public static String Pattern_Email = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
}
