/*
 * Normalises and validates phone number strings: one helper keeps the last 11 characters only if
 * they begin with 1, and the other checks that the whole string is an 11-digit number starting 13,
 * 15 or 18.
 */
package cn.valratia.zhiboutil;

import android.text.TextUtils;

/**
 * 电话号码工具类
 */
public class PhoneUtils {

    /**
     * 获取电话号码的后11位，不以1开头时返回空串
     *
     * @param phoneNum
     * @return
     */
    public static String get11PhoneNum(String phoneNum) {

        String ret = "";
        // Expects a non-null string. For example, "008613800000000" (15 characters) gives
        // "13800000000", while any input shorter than 11 characters returns the empty string.
        int len = phoneNum.length();
        if (len >= 11) {
            ret = phoneNum.substring(len - 11, len);
            if (!ret.startsWith("1")) {
                ret = "";
            }
        }

        return ret;
    }

    /**
     * 判断是否为有效的手机号码，手机号为13、15、18开头的11位数字
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // matches() must fit the entire string, so surrounding spaces or a leading country
            // code make it fail.
            String telRegex = "[1][358]\\d{9}";
            return mobiles.matches(telRegex);
        }
    }

}
