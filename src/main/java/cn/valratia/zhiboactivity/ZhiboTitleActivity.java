package cn.valratia.zhiboactivity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.zhiboutil.ZhiboUIUtils;

/**
 * A screen under a title bar built in code: the back arrow on the left closes the screen, the
 * title stands in the middle.
 */
public abstract class ZhiboTitleActivity extends ActivityEx implements View.OnClickListener {

    protected ImageView iv_back;

    /**
     * Adds the bar on top of root (without a title when title is null) and returns it, for more
     * buttons.
     */
    protected RelativeLayout addTitleBar(LinearLayout root, String title) {
        int barHeight = ZhiboUIUtils.dip2px(this, 48);
        int pad = ZhiboUIUtils.dip2px(this, 12);
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(getResources().getColor(R.color.title));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        iv_back = new ImageView(this);
        iv_back.setImageResource(R.drawable.abc_ic_ab_back_material);
        iv_back.setColorFilter(Color.WHITE);
        iv_back.setPadding(pad, pad, pad, pad);
        iv_back.setOnClickListener(this);
        RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(barHeight, barHeight);
        lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(iv_back, lpBack);
        if (title != null) {
            TextView tv_title = new TextView(this);
            tv_title.setText(title);
            tv_title.setTextColor(Color.WHITE);
            tv_title.setTextSize(18);
            tv_title.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);
            lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
            bar.addView(tv_title, lpTitle);
        }
        return bar;
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }
}
