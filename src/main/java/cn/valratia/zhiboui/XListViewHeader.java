/*
 * Pull-to-refresh header. An outer container whose height starts at 0 is the visible part, and
 * setVisibleHeight resizes it as the list is pulled. Its bottom gravity keeps the fixed 60dp
 * content (spinner, hint and optional update time) pinned to the bottom edge, so the content is
 * revealed from the bottom up. getContentHeight gives the height at which the content is fully
 * shown.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * MyPullListView的下拉刷新头：可见高度随下拉变化，内容贴底显示
 */
public class XListViewHeader extends XListViewPart {

    public static final int STATE_REFRESHING = STATE_BUSY;

    /**
     * Its layout height is the visible height, and getVisibleHeight reads it back directly.
     */
    private final LinearLayout container;
    private final LinearLayout content;
    private final TextView timeView;
    private final int contentHeight;

    public XListViewHeader(Context context) {
        this(context, null);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs, "下拉刷新", "松开刷新数据", "正在刷新...");
        float density = context.getResources().getDisplayMetrics().density;
        // Fixed at 60dp; at density 3 that is 180px.
        contentHeight = (int) (60 * density);

        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        // Height 0, so the header stays collapsed until it is pulled.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        container.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
        addProgressBar(content, density);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        content.addView(texts);
        addHint(texts);
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        timeView.setTextSize(12);
        // Hidden until setRefreshTime gives it a first value.
        timeView.setVisibility(View.GONE);
        texts.addView(timeView);
    }

    public void setVisibleHeight(int height) {
        // Clamped at 0 because drags can overshoot; there is no upper limit, so pulling past
        // contentHeight adds empty space above the content.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentVisible(boolean visible) {
        // INVISIBLE keeps the content's space, so hiding it does not change the header height.
        content.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRefreshTime(String time) {
        timeView.setText("最近更新：" + time);
        timeView.setVisibility(View.VISIBLE);
    }
}
