/*
 * Checks with one regular expression whether a string has the shape of an email address.
 */
package com.galnevel.com.Intelligence.utils;

import java.util.regex.Pattern;

/**
 * 邮箱工具
 */
public class EmailUtils {

    /**
     * A name of letters, digits, '.', '_', '+' or '-', an '@' and a domain with at least one dot,
     * e.g. "li.ming@example.com". Surrounding spaces make it false.
     */
    public static boolean isEmail(String email) {
        // Pattern.matches must match the whole string. \w here covers only ASCII letters, digits
        // and '_', and a null argument throws instead of returning false.
        return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
    }
}
