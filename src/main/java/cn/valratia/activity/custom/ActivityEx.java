/*
 * Registers each instance with ActivityManagerEx once its creation has run, and unregisters it
 * before destruction continues, so the manager can find or finish it.
 */
package cn.valratia.activity.custom;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有普通Activity的基类，登记到ActivityManagerEx
 */
public class ActivityEx extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerEx.add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManagerEx.remove(this);
        super.onDestroy();
    }
}
