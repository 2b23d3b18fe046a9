/*
 * Stand-in for the BCE SDK's string helper (obfuscated name com.baidubce.d.g), which no registry serves under
 * this name: strips the given characters from both ends of a string.
 */
package com.baidubce.d;

public class g {
    public static String a(String chars, String s) {
        int start = 0;
        int end = s.length();
        while (start < end && chars.indexOf(s.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        return s.substring(start, end);
    }
}
