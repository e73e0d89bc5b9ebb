/*
 * Registers each instance with ActivityManagerEx once its creation has run, and unregisters it
 * before destruction continues, just as ActivityEx does.
 */
package cn.valratia.activity.custom;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 使用support Fragment的Activity基类，登记到ActivityManagerEx
 */
public class FragmentActivityEx extends FragmentActivity {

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
