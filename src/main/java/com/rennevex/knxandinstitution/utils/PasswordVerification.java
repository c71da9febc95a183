/*
 * Checks passwords and names against fixed patterns; null input is rejected.
 */
package com.rennevex.knxandinstitution.utils;

import java.util.regex.Pattern;

/**
 * 密码和姓名的规则校验
 */
public class PasswordVerification {

    /**
     * 8-16 位，必须同时含大写字母、小写字母和数字，不含特殊字符
     */
    public static boolean isPassword(String password) {
        // Each lookahead demands one character of its class: "abcDEF12" passes, while "abcdefg1"
        // fails for lack of an upper-case letter.
        return password != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[0-9a-zA-Z]{8,16}$", password);
    }

    /**
     * 1~20 个汉字或字符
     */
    public static boolean isName(String name) {
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9·.\\s]{1,20}$", name);
    }
}
