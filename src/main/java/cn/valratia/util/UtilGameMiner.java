/*
 * Static facade over a single UtilPhone for screen metrics. initContext must run first, storing
 * the context and building the UtilPhone from it. Until then, each getter returns 0 instead of
 * throwing, so an early caller gets a silent zero size rather than an error.
 */
package cn.valratia.util;

import android.content.Context;

public class UtilGameMiner {

    private static Context context;

    private static UtilPhone utilPhone;

    private static final String TAG = UtilGameMiner.class.getSimpleName();

    private static float density = -1F;


    private UtilGameMiner(Context context) {

    }


    /**
     * Calling this again replaces both the stored context and the UtilPhone.
     */
    public static void initContext(Context ctx) {
        context = ctx;
        utilPhone = new UtilPhone(context);
    }


    /**
     * 在当前手机上, 给定的dip大小代表的像素
     */
    public static int getPxFromDip(int dip) {
        return utilPhone == null ? 0 : utilPhone.getPxFromDip(dip);
    }

    public static int getScreenWidth() {
        return utilPhone == null ? 0 : utilPhone.getScreenWidth();
    }

    public static int getScreenHeight() {
        return utilPhone == null ? 0 : utilPhone.getScreenHeight();
    }

    public static int getAllHeight() {
        return utilPhone == null ? 0 : utilPhone.getAllHeight();
    }

    public static int getStatusBarHeight() {
        return utilPhone == null ? 0 : utilPhone.getStatusBarHeight();
    }

    public static float getScreenDensity() {
        // On the null branch the int 0 widens to 0f.
        return utilPhone == null ? 0 : utilPhone.getScreenDensity();
    }

}
