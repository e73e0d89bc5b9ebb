/*
 * Shared base of the pull header and the load-more footer. Subclasses pass three hint texts to the
 * constructor, then place the spinner and the hint in their own rows with addProgressBar and
 * addHint. setState updates both views, so it has to come after both calls. The spinner shows only
 * in the busy state, and the hint text follows the state.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * MyPullListView的刷新头和加载尾共用的部分：一个转圈和一行提示，提示随状态（普通、松开、进行中）变化
 */
public abstract class XListViewPart extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    /** Refreshing (header) or loading (footer). */
    protected static final int STATE_BUSY = 2;

    /**
     * Indexed by state constant, so it needs at least three entries.
     */
    private final String[] hints;
    private ProgressBar progressBar;
    private TextView hintView;
    /**
     * Starts at NORMAL, matching the hint addHint sets and the hidden spinner.
     */
    private int state = STATE_NORMAL;

    /**
     * hints: the texts for STATE_NORMAL, STATE_READY and STATE_BUSY.
     */
    protected XListViewPart(Context context, AttributeSet attrs, String... hints) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.hints = hints;
    }

    /**
     * Adds the progress bar, hidden, to row.
     */
    protected void addProgressBar(LinearLayout row, float density) {
        int barSize = (int) (24 * density);
        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(View.GONE);
        LayoutParams barParams = new LayoutParams(barSize, barSize);
        barParams.rightMargin = (int) (8 * density);
        row.addView(progressBar, barParams);
    }

    /**
     * Adds the hint, showing the STATE_NORMAL text, to parent.
     */
    protected void addHint(LinearLayout parent) {
        hintView = new TextView(getContext());
        hintView.setTextColor(Color.GRAY);
        hintView.setText(hints[STATE_NORMAL]);
        parent.addView(hintView);
    }

    public void setState(int newState) {
        // Repeated states are ignored, so calling this on every move event does not reset the
        // views.
        if (newState == state) {
            return;
        }
        progressBar.setVisibility(newState == STATE_BUSY ? View.VISIBLE : View.GONE);
        // Any value other than READY or BUSY shows the normal hint, so an unknown state never
        // indexes past the hints.
        if (newState == STATE_READY || newState == STATE_BUSY) {
            hintView.setText(hints[newState]);
        } else {
            hintView.setText(hints[STATE_NORMAL]);
        }
        state = newState;
    }
}
