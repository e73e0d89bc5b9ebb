/*
 * Shows a top-right dialog listing the anchors of the room's family and lets the user jump to
 * another anchor's room. A click on the toggle hides the room's float and info bar and fetches
 * through FamilyAnchorList. anchorListListener then either fills, sizes and shows the dialog, or
 * posts message 1 so the handler restores those controls. Dismissing shows the toggle and count,
 * reports the list closed, and posts the same message 500 ms later. anchorCount and the adapter's
 * selectedIndex are the state shared across these callbacks.
 */
package cn.valratia.zhibofragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.FamilyAnchorList;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.MarqueeTextView;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import cn.valratia.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FamilyList implements View.OnClickListener
{



    private Dialog popupDialog;

    private LookRoomActivity activity;
    private TextView countView;
    private int roomId;
    private int anchorCount = 0;



    private DisplayImageOptions imageOptions;
    private View popupView;
    private FamilyAnchorAdapter adapter;
    private LinearLayout roomAniLayout;
    private RecyclerView familyRecycler;
    private FamilyAnchorList anchorList;
    private ImageView toggleView;
    private Paint paint;
    private LinearGradient fadeGradient;
    private IStateListner stateListener;

    private int saveLayerCount;


    public final int listType = 1;

    public FamilyList(LookRoomActivity activity, ImageView toggleView, TextView countView, int roomId, IStateListner stateListener)
    {
        this.activity = activity;
        this.countView = countView;
        this.toggleView = toggleView;
        toggleView.setOnClickListener(this);
        this.roomId = roomId;
        anchorList = new FamilyAnchorList();
        this.stateListener = stateListener;
        // This first fetch only fills the badge count and never shows the dialog. An empty result
        // leaves the count text as it was, and a failure changes nothing.
        anchorList.getMore(this.activity, roomId, true, new FamilyAnchorList.IOnAnchorListListener() {
            @Override
            public void onSuc(List<ZhuboInfo.AnchorInfo> hotAnchorList, List<ZhuboInfo.AnchorInfo> fansAnchorList) {
                if(fansAnchorList.size()>0) {
                    anchorCount = fansAnchorList.size();
                    countView.setText(""+anchorCount);
                }
            }

            @Override
            public void onFailed() {

            }
        });
        // Builds the dialog, adapter and decoration now, so anchorListListener finds adapter and
        // popupDialog ready on the first showList.
        setupPopup();
    }

    // Restores the room controls hidden while the list was open
    private Handler handler  = new Handler(){
        // The Handler binds to the thread that constructs FamilyList. Messages posted from the
        // dismiss listener's Timer thread therefore run here, on that thread, where views may be
        // touched.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case  1:
                    activity.getLookFloat().getView().setVisibility(View.VISIBLE);
                    activity.getInfoBar().setVisibility(View.VISIBLE);


                    break;
            }
        }
    };


    private void updateDialogHeight()
    {


        Window dlgWindow = popupDialog.getWindow();
        WindowManager.LayoutParams lparams = dlgWindow.getAttributes();

        // Uses 90 dp per family entry, capped at 400 dp, with 90 dp for an empty list. For
        // example, 3 entries give 270 dp, 5 give 450 clamped to 400, and 0 give 90.
        int height = anchorList.getLstFamily().size() * 90;
        if (height > 400) {
            height = 400;
        } else {
            if (anchorList.getLstFamily().size() >= 1) {
                height = anchorList.getLstFamily().size() * 90;
            } else {
                height = 90;
            }

        }

        // The height is computed in dp and converted here; the width and vertical offset stay as
        // set in setupPopup.
        lparams.height = ZhiboUIUtils.dipToPx(activity, height);
        lparams.alpha = 1.0f;
        dlgWindow.setAttributes(lparams);
    }



    private void initImageOptions() {
        // Applied to every row's avatar. The same placeholder shows while loading, for an empty
        // URI and on failure, with a 200 ms fade-in and disk caching only. RGB_565 uses 2 bytes
        // per pixel instead of the 4 of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhibo_a)
                .displayer(new FadeInBitmapDisplayer(200))
                .showImageForEmptyUri(R.drawable.zhibo_a)
                .showImageOnFail(R.drawable.zhibo_a)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(false).build();
    }





    public void setupPopup()
    {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.zhibo_popup_familylist, null);
        popupDialog = new Dialog(activity, R.style.TransDialog);
        popupDialog.setContentView(v);

        popupDialog.setCanceledOnTouchOutside(true);
        roomAniLayout = (LinearLayout) v.findViewById(R.id.ll_room_ani);


        familyRecycler = (RecyclerView) v.findViewById(R.id.mlist_room_family);
        adapter = new FamilyAnchorAdapter();
        familyRecycler.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // A reversed vertical layout puts index 0 at the bottom and stacks later entries upward.
        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        familyRecycler.setLayoutManager(layoutManager);
        paint = new Paint();
        // DST_IN keeps existing layer pixels only where the drawn source is opaque, so the
        // gradient painted in onDrawOver acts as an alpha mask over the rows.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(xfermode);
        // Fades out the bottom edge of the list
        familyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Opens an offscreen layer before the rows are drawn. RecyclerView draws its
                // children between onDraw and onDrawOver, so the rows land in this layer and can
                // be masked before it is composited. The count is kept in a field because the save
                // and the restore happen in separate callbacks.
                saveLayerCount = c.saveLayer(0,0,parent.getWidth(),parent.getHeight(),paint,Canvas.ALL_SAVE_FLAG);

            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // Runs from opaque 160 px above the bottom to transparent at the bottom. CLAMP
                // keeps everything above that band opaque, so rows stay fully visible except over
                // the last 160 px. The gradient is rebuilt on each draw from the current height.
                fadeGradient= new LinearGradient(0,parent.getHeight()-160,0,parent.getHeight(),new int[] {0xff000000, 0x00000000}, null,
                        Shader.TileMode.CLAMP);
                paint.setXfermode(xfermode);
                paint.setShader(fadeGradient);
                c.drawRect(0,0,parent.getRight(),parent.getHeight(),paint);
                c.drawRect(0,0,0,200,paint);
                paint.setXfermode(null);
                // Composites the masked layer back; it pairs with the saveLayer in onDraw.
                c.restoreToCount(saveLayerCount);

            }
        });

        Window dlgWindow = popupDialog.getWindow();
        // Pins the dialog to the top-right corner, 40 dp down and 63 dp wide. The 300 dp height is
        // only a starting value, which updateDialogHeight replaces before each show.
        dlgWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        dlgWindow.setWindowAnimations(R.style.ZhiMacListBoPopWindowAnim);
        WindowManager.LayoutParams lparams = dlgWindow.getAttributes();
        lparams.y = ZhiboUIUtils.dipToPx(activity, 40.0f);
        lparams.width = ZhiboUIUtils.dipToPx(activity, 63.0f);
        lparams.height = ZhiboUIUtils.dipToPx(activity, 300.0f);
        lparams.alpha = 1.0f;
        dlgWindow.setAttributes(lparams);

        popupView = v;
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {

                toggleView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                // Refreshes the badge with the count from the latest non-empty fetch.
                countView.setText(""+anchorCount);
                stateListener.onStateChanged(false);
                // The 500 ms delay runs on a Timer thread, so the restore is routed through
                // handler to reach the UI thread. Each dismissal starts a new Timer.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                },500);

            }
        });



    }


    /**
     * Opening always refetches. The dialog appears only if the fetch returns at least one anchor,
     * so an empty or failed result shows the controls hidden by onClick again.
     */
    public void showList()
    {

        if (popupDialog == null)
        {
            setupPopup();
        }
        anchorList.getMore(activity,roomId,true,anchorListListener);
    }

    public void close()
    {
    }





    /**
     * Reads rows directly from anchorList.getLstFamily() and keeps no copy, so any change to that
     * list needs a notify call before the RecyclerView lays out again.
     */
    class FamilyAnchorAdapter extends RecyclerView.Adapter
    {
        public FamilyAnchorAdapter()
        {
            // Building imageOptions here guarantees it exists before any row is bound.
            initImageOptions();
        }

        /**
         * Position of the row whose anchor id matches LogicCenter's current anchor, recorded
         * during binding. It stays 0 until such a row binds. anchorClickListener uses it to rebind
         * the previously selected row.
         */
        private int selectedIndex;
        @Override
        public int getItemCount() {
            return anchorList.getLstFamily().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
            return createHolder(viewGroup,i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

             bindAnchorHolder((AViewHoder) viewHolder,i);
        }


        public void bindAnchorHolder(AViewHoder holder,int index)
        {
            // Rows map one-to-one onto the family list by index, and the cast expects every entry
            // to be an AnchorInfo.
            ZhuboInfo.AnchorInfo anchor = (ZhuboInfo.AnchorInfo) anchorList.getLstFamily().get(index);
            holder.bindAnchor(anchor,index);
        }

        public AViewHoder createHolder(ViewGroup parent,int index)
        {
            View view = null;

            AViewHoder holder = null;

            view = LayoutInflater.from(activity).inflate(R.layout.zhibo_item_familyuser, parent, false);
            holder = new AViewHoder(view);



            return holder;
        }

        public int getSelectedIndex()
        {
            return selectedIndex;
        }




        class AViewHoder extends RecyclerView.ViewHolder
        {
            RoundImageView avatarView;
            MarqueeTextView nameView;
            ImageView stateView;
            FrameLayout avatarFrame;

            public AViewHoder(View view)
            {
                super(view);
                avatarView = (RoundImageView) view.findViewById(R.id.circle_tou);
                nameView = (MarqueeTextView) view.findViewById(R.id.anchor_name);
                avatarFrame = (FrameLayout) view.findViewById(R.id.fl_circle_tou);
                stateView = (ImageView) view.findViewById(R.id.iv_anchor_state);

            }

            /**
             * The state view's drawable must be an AnimationDrawable; any other drawable makes
             * this cast throw.
             */
            private void startStateAnimation()
            {
                ((AnimationDrawable) stateView.getDrawable()).start();
            }



            public void bindAnchor(final ZhuboInfo.AnchorInfo anchor, final int position)
            {


                nameView.setText(anchor.name);
                nameView.setSpeed(1.5f);

                // The scroll width matches the 63 dp dialog width set in setupPopup.
                nameView.setScrollWidth(ZhiboUIUtils.dipToPx(activity,63.0f));
                nameView.startScroll();


                // The avatar path is derived from the anchor id and photo id; imageOptions
                // supplies the placeholder for loading and failure.
                String url = "http://img.live.example/pic/avatar/" + BitmapUtil.getAvatarPath(anchor.id,anchor.phid);
                ImageLoader.getInstance().displayImage(
                        url,
                        avatarView,
                        imageOptions);

                // The checks below run in order, so a family owner who is also the current room's
                // anchor gets level 2, not 1.
                Drawable bgDrawable = avatarFrame.getBackground();


                // Level 2: current room anchor, 1: family owner, 3: other member
                if(anchor.id == LogicCenter.getInstance().getAnchorid())
                {

                    // Remembered so the click listener can rebind this row after the room changes.
                    selectedIndex = position;
                    bgDrawable.setLevel(2);
                }
                else if (anchor.id == anchor.familyid)
                {
                    bgDrawable.setLevel(1);
                }
                else
                {
                    bgDrawable.setLevel(3);
                }




                this.itemView.setOnClickListener(new View.OnClickListener(){


                    @Override
                    public void onClick(View view)
                    {
                        // Tapping the anchor already being watched does nothing. Other anchors are
                        // loaded, and the result goes to anchorClickListener with this row's
                        // position.
                        if (anchor.id != LogicCenter.getInstance().getAnchorid())
                        {
                            anchorList.loadAnchor(activity,anchor.id,anchorClickListener,position);
                        }

                    }
                });

                startStateAnimation();
            }


        }
    }



    /**
     * Shared by every showList call. The adapter reads anchorList directly, so
     * notifyDataSetChanged runs before updateDialogHeight and show, keeping the rows and the
     * height in step with the same list.
     */
    FamilyAnchorList.IOnAnchorListListener anchorListListener = new FamilyAnchorList.IOnAnchorListListener() {
        @Override
        public void onSuc(List<ZhuboInfo.AnchorInfo> hotAnchorList, List<ZhuboInfo.AnchorInfo> fansAnchorList)
        {

            if(fansAnchorList.size()>0) {
                anchorCount = fansAnchorList.size();
                countView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                updateDialogHeight();
                toggleView.setVisibility(View.GONE);
                popupDialog.show();
                stateListener.onStateChanged(true);
            } else {
                // There is nothing to show and the dismiss listener will not run, so message 1 is
                // posted here to bring back the controls hidden by onClick.
                handler.sendEmptyMessage(1);
            }

        }

        @Override
        public void onFailed() {
            // A failed fetch restores the hidden controls the same way as an empty one.
            handler.sendEmptyMessage(1);
        }
    };





    private FamilyAnchorList.IOnAnchorListner anchorClickListener = new FamilyAnchorList.IOnAnchorListner() {
        public void onSuc(ZhuboInfo.AnchorInfo anchor, int index) {
            activity.enterAnchorRoom(anchor);

            // Rebinds the previously selected row and the tapped one, so each recomputes its
            // background level and selectedIndex against LogicCenter's anchor id.
            adapter.notifyItemChanged(adapter.getSelectedIndex());
            adapter.notifyItemChanged(index);
        }

        public void onFailed() {
        }
    };


    @Override
    public void onClick(View view) {
        // Only the toggle registered in the constructor is handled; any other id falls through.
        switch (view.getId()){
            case R.id.iv_family:

                    // Hidden before the fetch. They are shown again through the dismiss
                    // handler, or when the fetch fails or returns no anchors.
                    activity.getLookFloat().getView().setVisibility(View.INVISIBLE);
                    activity.getInfoBar().setVisibility(View.INVISIBLE);
                showList();

                break;
        }
    }

    /**
     * Receives true when the dialog is shown and false when it is dismissed. Nothing is reported
     * when a fetch produces no dialog.
     */
    public interface IStateListner
    {
        public void onStateChanged(boolean isOpened);
    }

}
