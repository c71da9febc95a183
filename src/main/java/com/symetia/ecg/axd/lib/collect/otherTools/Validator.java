package com.symetia.ecg.axd.lib.collect.otherTools;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Validator {
    /**
     * 验证日期字符串是否是yyyy-MM-dd格式
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isValidDate(String str) {
        boolean convertSuccess = true;
        // 指定日期格式为四位年/两位月份/两位日期，注意yyyy-MM-dd区分大小写；
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 设置lenient为false.
            // 否则SimpleDateFormat会比较宽松地验证日期，比如2007-02-29会被接受，并转换成2007-03-01
            format.setLenient(false);
            // parse also accepts one-digit fields, so "2020-1-5" is valid, and it ignores trailing
            // text after the date.
            format.parse(str);
            // Each "-" separated piece must be digits only, so "2020-01-01abc", which parse
            // accepts, fails here.
            String[] dates = str.split("-");
            for (String date : dates) {
                if (!date.matches("[0-9]+")) {
                    return false;
                }
            }
        } catch (Exception e) {
            // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
            return false;
        }
        return convertSuccess;
    }

    /**
     * 验证字符串是否合法
     * 只能由数字、大小写字母、下划线、+、=、-组成，长度为1-20位
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isValidAccountName(String str) {
        return matchesPattern("^[a-zA-Z0-9_+=-]{1,20}$", str);
    }

    /**
     * 校验字符串长度是否小于等于20
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isMaxLength20(String str) {
        // Unlike the null-safe variants, a null str throws NullPointerException and "" returns
        // true. The same holds for the other plain length checks.
        return str.length() <= 20;
    }

    /**
     * 校验字符串长度是否小于等于40
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isMaxLength40(String str) {
        return str.length() <= 40;
    }

    /**
     * 校验字符串长度是否大于0并且小于等于40
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isNullSafeNonEmptyAtMost40(String str) {
        // null值表示不合法
        if (str == null) {
            return false;
        }
        // 空字符串表示不合法
        if (str.length() == 0) {
            return false;
        }
        return str.length() <= 40;
    }

    /**
     * 校验字符串长度是否大于0并且小于等于20
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isNonEmptyAtMost20(String str) {
        // 空字符串表示不合法
        if (str.length() == 0) {
            return false;
        }
        return str.length() <= 20;
    }

    /**
     * 验证字符串是否合法
     * 只能由数字、大小写字母、下划线、+、=、-组成，长度为1-30位
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isValidAlphanumeric30(String str) {
        // Same characters as isValidAccountName, but 1 to 30 long.
        return matchesPattern("^[a-zA-Z0-9_+=-]{1,30}$", str);
    }

    /**
     * 校验字符串长度是否大于0并且小于等于20
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isNullSafeNonEmptyAtMost20(String str) {
        // null值表示不合法
        if (str == null) {
            return false;
        }
        // 空字符串表示不合法
        if (str.length() == 0) {
            return false;
        }
        return str.length() <= 20;
    }

    /**
     * 验证字符串是否合法
     * 只能为1、2
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isValidOneOrTwo(String str) {
        if (str == null)
            return false;
        try {
            // parseInt accepts a sign and leading zeros, so "+1" and "02" are valid, while " 1"
            // and "1.0" are not.
            int type = Integer.parseInt(str);
            return type == 1 || type == 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 校验字符串长度是否小于等于11
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isMaxLength11(String str) {
        return str.length() <= 11;
    }

    /**
     * 验证字符串是否是11位数字，第一位为1，其他位与0-9之间都有可能
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isValidPhoneNumber(String str) {
        // A 1 followed by exactly ten digits, e.g. "12345678901". Anything shorter or longer
        // fails.
        return matchesPattern("^1[0-9]{10}$", str);
    }

    /**
     * 判断字符串是否合法，只能为-1、0、1
     * null表示不设置值，那么合法
     * 空字符串表示不设置值，那么合法
     *
     * @param str
     * @return true表示合法，false不合法
     */
    public static boolean isValidOptionalFlag(String str) {
        // null值表示不设置
        if (str == null) {
            return true;
        }
        // 空字符串表示不设置
        if (str.length() == 0) {
            return true;
        }
        try {
            // "+1", "-0" and "01" also pass, since parseInt accepts a sign and leading zeros.
            int flag = Integer.parseInt(str);
            return flag == -1 || flag == 0 || flag == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 判断字符串长度是否小于等于100
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isMaxLength100(String str) {
        return str.length() <= 100;
    }

    /**
     * 校验字符串长度是否为15或者18
     * null或空字符串表示不设置值，那么合法
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isValidOptionalIdNumber(String str) {
        // null值表示不设置
        if (str == null) {
            return true;
        }
        // 空字符串表示不设置
        if (str.length() == 0) {
            return true;
        }
        // Only the length is checked. Fifteen letters, for example, pass.
        return str.length() == 15 || str.length() == 18;
    }

    /**
     * 校验字符串长度是否大于0并且小于等于20
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isNotNullNonEmptyAtMost20(String str) {
        // null值表示不合法
        if (str == null) {
            return false;
        }
        // 空字符串表示不合法
        if (str.length() == 0) {
            return false;
        }
        return str.length() <= 20;
    }

    /**
     * 验证字符串是否合法
     * 长度最长为20
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isLengthWithin20(String str) {
        return str.length() <= 20;
    }

    /**
     * 验证字符串是否合法
     * 长度大于0并且最长为40
     *
     * @param str
     * @return true表示合法，false表示不合法
     */
    public static boolean isNotNullNonEmptyAtMost40(String str) {
        // null值表示不合法
        if (str == null) {
            return false;
        }
        // 空字符串表示不合法
        if (str.length() == 0) {
            return false;
        }
        return str.length() <= 40;
    }

    /**
     * 正则匹配，如果字符串匹配，则返回true，否则返回false
     *
     * @param patternString
     * @param str
     * @return true表示匹配，false表示不匹配
     */
    private static boolean matchesPattern(String patternString, String str) {
        // str must not be null, or matcher throws NullPointerException.
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
