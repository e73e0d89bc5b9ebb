package cn.valratia.bin;

import android.content.Context;

import cn.valratia.util.Constant;
import cn.valratia.util.UtilManager;

/**
 * What the app sets up once when it starts.
 */
public class InitBin {

    public static void initApp(Context context) {
        // The app's private data folder, set before the managers start.
        Constant.packagePath = context.getApplicationInfo().dataDir;
        // Application context, so the manager holds no activity.
        UtilManager.getInstance().initManager(context.getApplicationContext());
    }
}
