/*
 * Grid view that adds no behaviour to GridView; its single constructor passes the context and
 * inflated attributes straight through.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridViewLineBackground extends GridView {

    private static String NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";

    private int mColumnNum;
    private int mRowBgHeight;
    private Bitmap mBmp;

    public MyGridViewLineBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
