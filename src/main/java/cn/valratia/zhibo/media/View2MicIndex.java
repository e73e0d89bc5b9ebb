/*
 * Maps mic numbers 1 and 2 onto two container views and finds the image views inside each one.
 * viewIdex is a two-element permutation: viewIdex[mic - 1] gives the slot in mViews, and slot 0 is
 * the big view. getShowView and getBgView resolve a mic to a slot, then to a container, then to
 * child 1 (show image) or child 0 (background). switchView swaps the permutation and reapplies the
 * backgrounds saved by setMicBackGround. In single-view mode the second view is null.
 */
package cn.valratia.zhibo.media;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class View2MicIndex {
    private int[] viewIdex = new int[2];
    private View[] mViews;
    /**
     * Background bitmap per mic, indexed mic - 1, kept so switchView can reapply it.
     */
    private Bitmap[] mBitmaps = new Bitmap[2];
    private final static int DEFAULT_SPEAKMIC_MIC = 1;
    public View2MicIndex(View view1, View view2)
    {
        viewIdex[0] = 0;
        viewIdex[1] = 1;
        mViews = new View[2];
        mViews[0] = view1;
        mViews[1] = view2;
    }
    /**
     * A RelativeLayout yields its child at nIndex. A plain ImageView is returned whatever the
     * index. Any other view, including null, yields null.
     */
    private ImageView getSubImageView(View tmpView, int nIndex)
    {
        ImageView tmpResult = null;
        if(tmpView instanceof RelativeLayout)
        {
            tmpResult = (ImageView)((RelativeLayout)tmpView).getChildAt(nIndex);
        } else if (tmpView instanceof ImageView) {
            tmpResult = (ImageView)tmpView;
        }
        return tmpResult;
    }
    public ImageView getShowView(int nMicIndex)
    {
        // nMicIndex must be 1 or 2; anything else indexes outside viewIdex.
        View tmpView = mViews[viewIdex[nMicIndex - 1]];
        return getSubImageView(tmpView, 1);
    }
    public ImageView getBgView(int nMicIndex)
    {
        View tmpView = mViews[viewIdex[nMicIndex - 1]];
        return getSubImageView(tmpView, 0);
    }
    public void setVisibility(int nMicIndex, int nVisable)
    {
        // Only 0 and negative mic numbers are ignored.
        if(nMicIndex == 0 || nMicIndex < 0)
            return;
        mViews[viewIdex[nMicIndex - 1]].setVisibility(nVisable);
    }
    public void switchView()
    {
        int nTmp = viewIdex[0];
        viewIdex[0] = viewIdex[1];
        viewIdex[1] = nTmp;
        // For example, starting from {0, 1}, the swap gives {1, 0}, so mic 1 now draws into
        // mViews[1]; each mic's show image is cleared and its saved background restored.
        for(int i = 1; i < 3; i++)
        {
            getShowView(i).setImageDrawable(null);
            if(mBitmaps[i - 1] != null)
                getBgView(i).setImageBitmap(mBitmaps[i - 1]);
        }
    }

    public int getMainViewMic()
    {
        // For a two-element permutation viewIdex is its own inverse, so this is both the slot of
        // mic 1 plus one and the mic sitting in slot 0: {0, 1} gives 1, and {1, 0} gives 2.
        return viewIdex[0] + 1;
    }
    public boolean isBigView(int nMicIndex)
    {
        boolean bRet = false;
        if(viewIdex[nMicIndex - 1] == 0)
            bRet = true;
        return bRet;
    }
    public ImageView getDefaultView()
    {
        return getShowView(DEFAULT_SPEAKMIC_MIC);
    }

    /**
     * A null bitmap hides that mic's view; otherwise the bitmap becomes the background and the
     * view is shown. Either way it is stored for later switchView calls.
     */
    public void setMicBackGround(int nMicIndex, Bitmap micBg)
    {
        getShowView(nMicIndex).setImageDrawable(null);

        if(micBg == null)
        {
            setVisibility(nMicIndex, View.INVISIBLE);

        } else {
            getBgView(nMicIndex).setImageBitmap(micBg);
            setVisibility(nMicIndex, View.VISIBLE);
        }

        mBitmaps[nMicIndex - 1] = micBg;
    }


    public boolean isRoomType()
    {
        return mViews[0] != null && mViews[1] != null ;
    }

    /**
     * The null checks skip a mic whose view is missing, such as mic 2 in single-view mode.
     */
    public void clear()
    {
        if(getShowView(DEFAULT_SPEAKMIC_MIC) != null)
            getShowView(DEFAULT_SPEAKMIC_MIC).setImageDrawable(null);
        if(getShowView(DEFAULT_SPEAKMIC_MIC + 1) != null)
            getShowView(DEFAULT_SPEAKMIC_MIC + 1).setImageDrawable(null);
    }
}
