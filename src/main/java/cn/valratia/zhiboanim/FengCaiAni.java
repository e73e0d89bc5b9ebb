/*
 * Collects score increments and shows each batch as a floating "+N" label that fades out while
 * rising. addScore adds to pendingScore and, if message 1 is not already queued, posts it 600 ms
 * later. When that message arrives, the handler calls showScore. showScore takes the next of three
 * TextViews in turn, writes the sum, clears pendingScore and runs a combined fade and upward move.
 * Rotating through three views lets up to three labels animate at once.
 */
package cn.valratia.zhiboanim;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.valratia.R;

public class FengCaiAni
{
    private FrameLayout container;
    private TextView[] views;
    private Context context;
    private int index=0;



    /**
     * Only message 1, posted by addScore, is acted on; it triggers showScore on this handler's
     * thread.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                showScore();
            }
            return false;
        }
    });

    /**
     * The container must hold the three TextViews with these ids, since showScore uses them
     * without a null check.
     */
    public FengCaiAni(Context context, FrameLayout container)
    {
        this.container = container;
        this.context = context;
        views=new TextView[3];
        views[0]=(TextView)container.findViewById(R.id.tv_cai_ani1);
        views[1]=(TextView)container.findViewById(R.id.tv_cai_ani2);
        views[2]=(TextView)container.findViewById(R.id.tv_cai_ani3);
    }



    public TextView nextView(){
        TextView t=views[index];
        // Cycles 0, 1, 2, 0: from index 2, (2 + 1) % 3 gives 0.
        index=(index + 1) % 3;
        return t;
    }

    long pendingScore=0;
    public void addScore(long score){
        pendingScore+=score;
        // Calls within the 600 ms window share one message: addScore(5) followed by addScore(3)
        // before it fires shows a single "+8".
        if(!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 600);
        }
    }

    public void showScore(){
        final TextView t=nextView();
        t.setText("+"+pendingScore);
        pendingScore=0;
        AnimationSet as=new AnimationSet(true);
        AlphaAnimation aa=new AlphaAnimation(1.0f,0.0f);
        aa.setDuration(1200);

        // Moves 100 pixels up over 800 ms while the fade lasts 1200 ms, so the label stops rising
        // and then keeps fading in place.
        TranslateAnimation ta=new TranslateAnimation(0,0.0f,0,-100);
        ta.setDuration(800);

        as.addAnimation(aa);
        as.addAnimation(ta);
        t.setAnimation(as);

        as.start();

        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                t.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view at the end keeps it from showing again at full opacity once the
                // animation no longer applies.
                t.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

    }
}
