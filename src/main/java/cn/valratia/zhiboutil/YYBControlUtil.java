/*
 * Answers three feature switches: one is always true, one reads a StatConfig custom property, and
 * one compares the app's package name with a fixed name, ignoring case.
 */
package cn.valratia.zhiboutil;

import android.text.TextUtils;

import cn.valratia.activity.custom.MyApplication;

import com.tencent.stat.StatConfig;

public class YYBControlUtil {
    public static boolean isEnabled(){
        return true;
    }
    public static boolean isErrorIdVisible(){
        String isVisiable= StatConfig.getCustomProperty("YYB_ID_ERROR_VISIABLE", "false");
        System.out.println("isVisiable=" + isVisiable);
        // The property defaults to "false", so only a value of "true" in any case returns true;
        // empty or any other value returns false.
        if(TextUtils.isEmpty(isVisiable) || !isVisiable.equalsIgnoreCase("true"))
            return false;
        return true;


    }

    private  static String cutoffDate = "2016-10-26 00:00:00";

    public static boolean isAlternatePackage() {

        String packageName  =MyApplication.application.getBaseContext().getPackageName();

        return packageName.compareToIgnoreCase("com.fengbo.live") == 0;
    }
}
