/*
 * Shows user pictures as a scrolling three-column waterfall, drawn by one inner canvas view rather
 * than one view per picture. Callers feed items through initData, which places each item in the
 * currently shortest column, records its rectangle in per-item and per-column lists, and starts an
 * asynchronous image load that repaints when the bitmap arrives. redraw then sets the inner view's
 * height to the tallest column and draws every item. Taps are resolved inside MyPicView from the
 * stored column tops and rectangles, while the outer view's onTouch posts a delayed check that
 * reports reaching the top or bottom. Items added without a later redraw are neither sized into
 * the layout nor drawn.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.valratia.info.InfoHotUser;
import cn.valratia.util.UtilManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFallView extends ScrollView implements View.OnTouchListener {
    public final static String TAG = MyFallView.class.getSimpleName();
    /**
     * Tap tolerance in pixels: a gesture counts as a tap only while it stays under this distance
     * from the down point on both axes.
     */
    public final static int EPS_VALID = 30;
    /**
     * Message code of the delayed edge check; handleMessage reacts to no other code.
     */
    public final static int MSG_SEND = 0;
    private Context context;
    private MyFallViewEventListener onMyFallViewEventListener;
    private MyPicView mPicView;
    /**
     * Created without a looper argument, so the handler binds to the looper of the thread
     * constructing the view and runs the edge check there.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch ((msg.what)) {
                case MSG_SEND:
                    // Bottom wins over top: with content 2000 px high, a viewport of 800 and
                    // scrollY 1200, 2000 <= 2000 reports bottom. Content no taller than the
                    // viewport always reports bottom, so the top branch needs taller content and
                    // scrollY 0.
                    if (mPicView.getHeight() <= getScrollY() + getHeight()) {
                        if (onMyFallViewEventListener != null) {
                            onMyFallViewEventListener.onMyFallViewToBottom();
                        }
                    } else if (getScrollY() == 0) {
                        if (onMyFallViewEventListener != null) {
                            onMyFallViewEventListener.onMyFallViewToTop();
                        }
                    }
                    break;
            }
        }
    };

    public MyFallView(Context context) {
        super(context);
        init(context);
    }

    public MyFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds ScrollView > LinearLayout > MyPicView, with the LinearLayout as the single direct
     * child a ScrollView accepts; MyPicView gets layout params here because redraw later rewrites
     * their height.
     */
    private void init(Context context) {
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(linParams);

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(linParams1);

        this.addView(layout);

        mPicView = new MyPicView(context);
        ViewGroup.LayoutParams grpParams = new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mPicView.setLayoutParams(grpParams);
        layout.addView(mPicView);
    }

    /**
     * Edge events stay with this outer view, while the same listener is handed to MyPicView for
     * image clicks.
     */
    public void setOnMyFallViewEventListener(MyFallViewEventListener onMyFallViewEventListener) {
        this.onMyFallViewEventListener = onMyFallViewEventListener;
        mPicView.setOnMyFallViewEventListener(onMyFallViewEventListener);
    }

    /**
     * Only adds the item; redraw must follow for it to appear and for the scroll range to grow.
     */
    public void initData(InfoHotUser infoFallImage) {
        mPicView.initData(infoFallImage);
    }

    public void redraw() {
        mPicView.redraw();
    }
    public void clear() {
        mPicView.clear();
    }

    /**
     * Each finger lift schedules one MSG_SEND 200 ms later, so the edge check reads the scroll
     * position after that delay; returning false lets the touched view handle the event as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_SEND), 200);
                break;

        }
        return false;
    }

    public class MyPicView extends View {
        /**
         * PADDING_ROW serves as the left and right outer margin, the horizontal gap between
         * columns and the vertical gap between items; PADDING_COL only enters the column width
         * formula.
         */
        public final static int PADDING_ROW = 10;
        public final static int PADDING_COL = 10;
        public final static int COL_COUNT = 3;

        /**
         * Half-open range of mArrUrl indexes that onDraw paints; both stay 0 until redraw sets
         * them to cover the whole list.
         */
        private Integer mIndexStart = 0;
        private Integer mIndexEnd = 0;

        /**
         * One list per column, each holding in insertion order the keys and top y values of that
         * column's items. Because items stack downward the tops ascend, and onViewClick reads the
         * two lists side by side.
         */
        private ArrayList<ArrayList<String>> mArrListUrl;
        private ArrayList<ArrayList<Integer>> mArrListTop;
        /**
         * Both maps are keyed by uId + "_" + uPic; mMapBitmap gets an entry only when that item's
         * image load completes.
         */
        private HashMap<String, InfoHotUser> mMapImage;
        private HashMap<String, Bitmap> mMapBitmap;
        /**
         * Parallel lists in insertion order: the key, picture rectangle and top y of each item sit
         * at the same index.
         */
        private ArrayList<String> mArrUrl;
        private ArrayList<Rect> mArrRect;
        private ArrayList<Integer> mArrTop;

        private MyFallViewEventListener onMyFallViewEventListener;
        private Context context;
        private int mPosX;
        private int mPosY;
        /**
         * True from ACTION_DOWN until the finger strays more than EPS_VALID or lifts.
         */
        private boolean mFlagValid;

        private int mColWidth;
        /**
         * Height in pixels of the caption band under each picture (30 dp), filled in by init.
         */
        public int TEXTVIEW_HEIGHT;
        /**
         * Next free y in each column, i.e. the bottom of its last caption plus PADDING_ROW; starts
         * at PADDING_ROW.
         */
        private int mArrHeight[] = new int[COL_COUNT];

        public MyPicView(Context context) {
            super(context);
            init(context);
        }

        public MyPicView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        /**
         * Returns true for every event so this view keeps receiving the move and up events of a
         * gesture whose down it got. Example: a down at (100, 400) and an up at (120, 410) differ
         * by 20 and 10, both below 30, so this is a tap at the down point. Any move differing by
         * more than 30 clears mFlagValid, and coming back later does not restore it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mFlagValid = true;
                    mPosX = (int) event.getX();
                    mPosY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mFlagValid) {
                        if (Math.abs(mPosX - event.getX()) < EPS_VALID && Math.abs(mPosY - event.getY()) < EPS_VALID) {
                            onViewClick(mPosX, mPosY);
                        }
                    }
                    mFlagValid = false;
                    // -1 marks that no gesture is in progress.
                    mPosX = -1;
                    mPosY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mFlagValid) {
                        if (Math.abs(mPosX - event.getX()) > EPS_VALID || Math.abs(mPosY - event.getY()) > EPS_VALID) {
                            mFlagValid = false;
                        }

                    }
                    break;

            }

            return true;
        }

        /**
         * Picks the column from x, then the item in that column whose top is nearest y. A tap in
         * the lower part of a tall item can lie nearer the next item's top, so a miss on that
         * item's rectangle falls back to the item above. Example: tops 10 and 400 with a tap at y
         * 350 give distances 340 and 50; the second item's rectangle misses 350, so the first
         * item's is tested instead. Taps in column gaps, in an empty column or in a caption band
         * report nothing, since each rectangle covers only the picture.
         */
        private void onViewClick(int x, int y) {
            int col = getColFromX(x);
            if (col != -1) {
                int temp;
                int value = Integer.MAX_VALUE;
                int result = -1;
                ArrayList<Integer> arrTop = mArrListTop.get(col);
                ArrayList<String> arrUrl = mArrListUrl.get(col);
                for (int i = 0; i < arrTop.size(); i++) {
                    temp = Math.abs(arrTop.get(i) - y);
                    if (temp < value) {
                        value = temp;
                        result = i;
                    }
                }
                if (result >= 0) {
                    String url = arrUrl.get(result);
                    InfoHotUser info = mMapImage.get(url);
                    if (info != null) {
                        if (info.getRect().contains(x, y)) {
                            if (onMyFallViewEventListener != null) {
                                onMyFallViewEventListener.onImageClicked(info);
                            }
                        } else if (result > 0) {
                            info = mMapImage.get(arrUrl.get(result - 1));
                            if (info.getRect().contains(x, y) && onMyFallViewEventListener != null) {
                                onMyFallViewEventListener.onImageClicked(info);
                            }
                        }
                    }
                }
            }
        }


        /**
         * For each item in range, draws a grey-shadowed rectangle spanning picture and caption. It
         * then draws the bitmap scaled into the picture rectangle, or white while the bitmap is
         * missing or recycled. Last come a white caption band 2 dp deeper and the nickname in
         * black, centred in that band.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            Rect rect;
            Bitmap bitmap;
            InfoHotUser info;

            int index = mIndexStart;
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            for (; index < mIndexEnd; index++) {
                // The size check skips indexes past the list, for example after clear empties the
                // lists while mIndexEnd still holds the old count.
                if (mArrRect.size() > index) {
                    rect = mArrRect.get(index);
                    bitmap = mMapBitmap.get(mArrUrl.get(index));
                    info = mMapImage.get(mArrUrl.get(index));
                    paint.setShadowLayer(2, 2, 0, Color.GRAY);
                    canvas.drawRect(new Rect(rect.left, rect.top, rect.right, rect.bottom + TEXTVIEW_HEIGHT), paint);

                    paint.setShadowLayer(0, 0, 0, 0);
                    if ((bitmap != null) && (!bitmap.isRecycled())) {
                        canvas.drawBitmap(bitmap, null, rect, null);
                    } else {
                        paint.setColor(Color.WHITE);
                        canvas.drawRect(rect, paint);
                    }
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(new Rect(rect.left, rect.bottom, rect.right, rect.bottom + TEXTVIEW_HEIGHT + UtilManager.getInstance()._utilPhone.getPxFromDip(2)), paint);


                    paint.setColor(Color.BLACK);
                    paint.setTextSize(UtilManager.getInstance()._utilPhone.getPxFromDip(10));
                    if (info != null) {
                        // The baseline sits (TEXTVIEW_HEIGHT / 4) * 2 below the picture with
                        // integer division; a caption height of 90 gives 22 * 2 = 44, not 45.
                        canvas.drawText(info.getNickName(), rect.centerX(), rect.bottom + (TEXTVIEW_HEIGHT / 4) * 2, paint);

                        paint.setTextSize(UtilManager.getInstance()._utilPhone.getPxFromDip(8));
                    }

                }
            }
        }

        /**
         * Column heights {1200, 1500, 1340} make the view 1500 px tall, which gives the enclosing
         * ScrollView its scroll range; the draw range then covers every item added so far.
         */
        public void redraw() {
            int colMax = getColHMax();
            int hMax = mArrHeight[colMax];
            ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
            localLayoutParams.height = hMax;
            setLayoutParams(localLayoutParams);
            this.mIndexStart = 0;
            this.mIndexEnd = mArrUrl.size();
            invalidate();
        }

        private void setOnMyFallViewEventListener(MyFallViewEventListener onMyFallViewEventListener) {
            this.onMyFallViewEventListener = onMyFallViewEventListener;
        }

        /**
         * The column width depends only on the screen width read here and is not reassigned later.
         */
        private void init(Context context) {
            this.context = context;
            mArrUrl = new ArrayList<String>();
            mArrRect = new ArrayList<Rect>();
            mArrTop = new ArrayList<Integer>();
            mMapImage = new HashMap<String, InfoHotUser>();
            mMapBitmap = new HashMap<String, Bitmap>();
            mArrListTop = new ArrayList<ArrayList<Integer>>();
            mArrListUrl = new ArrayList<ArrayList<String>>();
            mColWidth = getItemWidth();
            for (int i = 0; i < COL_COUNT; i++) {
                mArrHeight[i] = PADDING_ROW;
                mArrListTop.add(new ArrayList<Integer>());
                mArrListUrl.add(new ArrayList<String>());
            }
            TEXTVIEW_HEIGHT = UtilManager.getInstance()._utilPhone.getPxFromDip(30);

        }

        /**
         * A key already in mMapImage is ignored, so the same user and picture are laid out once.
         * Example on a 1080 px wide screen: the column width is 346, a 500 × 750 picture gets
         * height 519, and the chosen column's next top moves from 10 to 10 + 519 + 10 +
         * TEXTVIEW_HEIGHT.
         */
        private void addData(InfoHotUser infoFallImage) {
            if (mMapImage.get(infoFallImage.getuId() + "_" + infoFallImage.getuPic()) == null) {
                // Ties go to the lowest column index, because getColHMin only moves on a strictly
                // smaller height.
                int colMin = getColHMin();
                int xLeft = getColX(colMin);
                int hCol = mArrHeight[colMin];
                int imgHeight = getItemHeight(infoFallImage.getWidth(), infoFallImage.getHeight());
                mArrUrl.add(infoFallImage.getuId() + "_" + infoFallImage.getuPic());
                mArrTop.add(hCol);
                Rect rect = new Rect(xLeft, hCol, xLeft + mColWidth, hCol + imgHeight);
                // The item keeps the picture-only rectangle that onViewClick later tests taps
                // against.
                infoFallImage.setRect(rect);
                mArrRect.add(rect);
                mMapImage.put(infoFallImage.getuId() + "_" + infoFallImage.getuPic(), infoFallImage);
                // The picture at uPic fills the item's bitmap when it arrives; until then onDraw
                // paints the item white.
                final String key = infoFallImage.getuId() + "_" + infoFallImage.getuPic();
                ImageLoader.getInstance().loadImage(infoFallImage.getuPic(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The captured key, not imageUri, is used so the bitmap lands under the
                        // same uId_uPic key that onDraw looks up.
                        mMapBitmap.put(key, loadedImage);
                        invalidate();
                    }
                });
                mArrListTop.get(colMin).add(hCol);
                mArrListUrl.get(colMin).add(infoFallImage.getuId() + "_" + infoFallImage.getuPic());
                mArrHeight[colMin] = hCol + imgHeight + PADDING_ROW + TEXTVIEW_HEIGHT;

            }
        }


        public void initData(InfoHotUser infoFallImage) {
            addData(infoFallImage);

        }

        public void clear() {
            mArrUrl.clear();
            mArrRect.clear();
            mArrTop.clear();
            mMapImage.clear();
            mMapBitmap.clear();
            // The per-column lists are rebuilt rather than left empty, because addData and
            // onViewClick index them by column number.
            mArrListTop.clear();
            mArrListUrl.clear();
            for (int i = 0; i < COL_COUNT; i++) {
                mArrHeight[i] = PADDING_ROW;
                mArrListTop.add(new ArrayList<Integer>());
                mArrListUrl.add(new ArrayList<String>());
            }
        }

        /**
         * Ties resolve to the lowest index, since only a strictly greater height moves the choice.
         */
        private int getColHMax() {
            int colIndex = 0;
            for (int i = 1; i < COL_COUNT; i++) {
                if (mArrHeight[i] > mArrHeight[colIndex])
                    colIndex = i;
            }
            return colIndex;
        }

        private int getColHMin() {
            int colIndex = 0;
            for (int i = 1; i < COL_COUNT; i++) {
                if (mArrHeight[i] < mArrHeight[colIndex])
                    colIndex = i;
            }
            return colIndex;
        }

        /**
         * x must fall strictly inside a column's span, matching getColX. With mColWidth 346 the
         * spans are 10–356, 366–712 and 722–1068; x in the gaps or margins gives -1.
         */
        private int getColFromX(int x) {
            int col = -1;
            if (x > PADDING_ROW && x < mColWidth + PADDING_ROW) {
                col = 0;
            } else if (x > mColWidth + PADDING_ROW * 2 && x < (mColWidth + PADDING_ROW) * 2) {
                col = 1;
            } else if (x > mColWidth * 2 + PADDING_ROW * 3 && x < (mColWidth + PADDING_ROW) * 3) {
                col = 2;
            }
            return col;
        }

        /**
         * Column 2 with width 346 starts at 356 * 2 + 10 = 722.
         */
        private int getColX(int colIndex) {
            return ((mColWidth + PADDING_ROW) * colIndex + PADDING_ROW);
        }

        /**
         * The screen width minus two outer margins and two gaps is split in three; integer
         * division drops the remainder, e.g. 1040 / 3 = 346.
         */
        private int getItemWidth() {

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            return (width - PADDING_ROW * 2 - PADDING_COL * (COL_COUNT - 1)) / COL_COUNT;
        }

        /**
         * Scales the source height by the factor that fits the source width to the column, keeping
         * the aspect ratio. A source width of 0 makes the double quotient infinite, and the cast
         * yields Integer.MAX_VALUE.
         */
        private int getItemHeight(int width, int hight) {

            return (int) (1.0 * mColWidth / width * hight);
        }
    }

    /**
     * Top and bottom callbacks come from the outer view's handler; image clicks come from
     * MyPicView.
     */
    public interface MyFallViewEventListener {
        public void onMyFallViewToTop();

        public void onMyFallViewToBottom();

        public void onImageClicked(InfoHotUser image);
    }
}
