package com.galnevel.com.Intelligence.utils;

/**
 * 类描述：字符串工具类
 */
public class StringUtils {

    /**
     * 判断字符串是否为空串，
     *
     * @param string 字符串
     * @return true表示为空串，false表示不为空串
     */
    public static boolean isEmpty(String string) {
        // The literal text "null" also counts as empty.
        return (string == null || string.length() == 0 || "null".equals(string));
    }


    /**
     * 判断字符串数组中的字符串是否全为空串
     *
     * @param strings
     * @return true 全为空串（或数组为null），false 有一个不为空串
     */
    public static boolean isAllEmpty(String... strings) {
        // Returns true when every string is empty by isEmpty, when the array is null, or when
        // there are no arguments. Example: ("", null) gives true, ("", "a") gives false.
        boolean flag = true;
        if (strings != null) {
            for (String str : strings) {
                if (isNotEmpty(str)) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 判断字符串是否不为空串
     *
     * @param string 字符串
     * @return true表示不为空串，false表示为空串
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * 去掉字符串的两边空格
     *
     * @param string 字符串
     */
    public static String trim(String string) {
        // string must not be null, or this throws NullPointerException.
        return string.trim();
    }
}
