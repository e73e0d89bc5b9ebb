/*
 * Wraps the TelephonyManager fetched once in the constructor to read the phone number, map the SIM
 * operator code to a carrier name, and build a multi-line device summary. Only the phone-number
 * read is wrapped against SecurityException. getPhoneInfo reaches it through getNativePhoneNumber,
 * and its other reads call the manager directly.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 读取本机号码、运营商等信息，没有权限或没有SIM卡时返回null
 */
public class PhoneInfo {

    private final TelephonyManager telephonyManager;

    public PhoneInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 本机号码
     */
    public String getNativePhoneNumber() {
        try {
            return telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 运营商名称，按SIM卡的运营商代码(MCC+MNC)判断
     */
    public String getProvidersName() {
        // The SIM operator is the MCC+MNC digit string; for example, "46001" is MCC 460 with MNC
        // 01 and takes the second branch.
        String operator = telephonyManager.getSimOperator();
        if (operator == null || operator.length() == 0) {
            return null;
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")
                || operator.equals("46008")) {
            return "中国移动";
        } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return "中国联通";
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return "中国电信";
        }
        // Codes not listed above fall back to whatever name the SIM reports.
        return telephonyManager.getSimOperatorName();
    }

    /**
     * 设备与网络信息汇总
     */
    public String getPhoneInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Model = ").append(Build.MODEL);
        sb.append("\nVersion = ").append(Build.VERSION.RELEASE);
        // A null number is appended as the text "null" by StringBuilder.
        sb.append("\nLine1Number = ").append(getNativePhoneNumber());
        sb.append("\nNetworkOperator = ").append(telephonyManager.getNetworkOperator());
        sb.append("\nNetworkOperatorName = ").append(telephonyManager.getNetworkOperatorName());
        sb.append("\nSimOperator = ").append(telephonyManager.getSimOperator());
        sb.append("\nSimCountryIso = ").append(telephonyManager.getSimCountryIso());
        sb.append("\nPhoneType = ").append(telephonyManager.getPhoneType());
        return sb.toString();
    }
}
