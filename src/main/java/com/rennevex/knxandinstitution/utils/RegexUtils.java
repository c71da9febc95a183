/*
 * Tests strings for Chinese characters and checks 18-character ID numbers by their format and
 * their weighted check digit.
 */
package com.rennevex.knxandinstitution.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 是否含有汉字
     */
    public static boolean isZh(String str) {
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }

    /**
     * 18 位身份证号：地区码、出生日期、顺序码，末位为数字或 X，并核对校验码
     */
    public static boolean isIDCard18(String idCard) {
        if (idCard == null || !Pattern.matches("^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idCard)) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already made the first 17 characters digits, so subtracting '0'
            // gives their numeric values.
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // sum % 11 indexes checkCodes, so remainder 0 needs '1' and remainder 2 needs 'X'; a
        // lower-case x is accepted too.
        return Character.toUpperCase(idCard.charAt(17)) == checkCodes[sum % 11];
    }
}
