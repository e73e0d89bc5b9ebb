/*
 * Load-more footer for the pull list: a 48dp row holding the shared spinner and hint from
 * XListViewPart, whose bottom margin grows as the list is pulled up. hide and show toggle that row
 * with GONE, so a hidden footer takes no height.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * MyPullListView的加载更多尾：上拉时底边距变大，隐藏时高度为0
 */
public class XListViewFooter extends XListViewPart {

    /**
     * Alias so callers can write setState(STATE_LOADING) for the busy state.
     */
    public static final int STATE_LOADING = STATE_BUSY;

    private final LinearLayout content;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs, "查看更多", "松开载入更多", "正在加载...");
        float density = context.getResources().getDisplayMetrics().density;

        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        // Spinner first, then hint, left to right; both must exist before setState is called.
        addProgressBar(content, density);
        addHint(content);
    }

    public void setBottomMargin(int margin) {
        // Negative pulls are clamped to 0, so the footer never shrinks below its resting layout.
        if (margin < 0) {
            margin = 0;
        }
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = margin;
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void hide() {
        content.setVisibility(View.GONE);
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
    }
}
