/*
 * Queues the level-up notices that arrive through native callback 271 and plays them one at a time
 * on the `in_levelup` view. Each notice goes through a chain of three animations. The callback
 * also writes an experience value into `tv_look_gongxian` when the notice concerns the current
 * anchor. The callback appends entries to `lstLevelInfo` and posts `MSG_START` only when
 * `bPlaying` is false. The handler shows the head entry and starts the chain, and the end of the
 * last animation posts `MSG_START` again. This continues until the queue is empty.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.LogicCenter;

import java.util.ArrayList;
import java.util.List;

public class LevelUpLinear {
    
    private Context context;
    private RelativeLayout lv_levelup;
    private TextView tv_look_gongxian;
    private View in_levelup;
    private TextView level_name;
    private TextView level_level;
    private LinearLayout ll_level;
    /**
     * FIFO queue of pending entries: the callback appends at the end and the handler consumes
     * index 0.
     */
    private List<levelUpInfo> lstLevelInfo = new ArrayList<levelUpInfo>();
    Animation animation;
    Animation animation1;
    Animation animation2;
    private static final int MSG_START = 1;
    /**
     * Set when a start message is posted and cleared only when the handler finds the queue empty,
     * so at most one animation chain runs at a time.
     */
    private boolean bPlaying = false;

    public LevelUpLinear(RelativeLayout lv_levelup,TextView tv_look_gongxian,View in_levelup,Context context){
        this.context = context;
        this.lv_levelup = lv_levelup;
        this.tv_look_gongxian = tv_look_gongxian;
        this.in_levelup = in_levelup;

        level_name = (TextView) in_levelup.findViewById(R.id.tv_level_name);
        level_level = (TextView) in_levelup.findViewById(R.id.tv_level_level);
        ll_level = (LinearLayout) in_levelup.findViewById(R.id.ll_level);
        initAni();
        // Each instance registers its own listener, so constructing this class twice also
        // registers two listeners.
        registOnLiveShowLevelExpChangeNotify();
    }

    /**
     * Each `MSG_START` shows exactly one entry. Playback continues only because `animation2`'s end
     * posts the next `MSG_START`. An empty queue ends the loop by clearing `bPlaying`, so the next
     * callback can restart it.
     */
    Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {                
                case MSG_START:
                    if(lstLevelInfo.size() > 0) {
                        levelUpInfo level = lstLevelInfo.get(0);//取出集合中的第一个升级信息
                        lstLevelInfo.remove(0);//取出后从集合中删除
                        level_name.setText(level.getStrNickName());
                        level_level.setText(level.getLevel());
                        ll_level.setVisibility(View.VISIBLE);
                        in_levelup.startAnimation(animation);
                    } else {
                        bPlaying = false;
                    }
                    break;

                default:
                    break;
                }
            }
        };

    public void registOnLiveShowLevelExpChangeNotify()
    {
        LogicCenter.getInstance().getJniCallBackManager().registListner(271, new JNICallBackManager.IJNIListner() {
            @Override
            public void onCallBack(boolean bRet, Object obj) {
                // Assumes the callback payload is a `Bundle` carrying these single-letter keys. A
                // missing int key is read as 0.
                Bundle bd = (Bundle)obj;
                int abyType = bd.getInt("t");
                long ai64Id = bd.getLong("u");
                String strNickName = bd.getString("n");
                int abySex = bd.getInt("b");
                int ilevel = bd.getInt("i");
                Long ai64exp = bd.getLong("e");
                int abyeffet = bd.getInt("f");

                // 观众显示主播的贡献
                if (abyType == 2 && ai64Id == LogicCenter.getInstance().getAnchorid() && tv_look_gongxian != null)
                {
                    // The boxed `Long` is concatenated with an empty string, so an experience of
                    // 1500 is shown as "1500".
                    tv_look_gongxian.setText(ai64exp + "");
                }

                // Only entries with this flag equal to 1 are queued for animation. Other values
                // can still update the text above.
                if(abyeffet == 1) {
                    levelUpInfo level = new levelUpInfo();
                    // When the local user's own level changes, the pronoun "你" is shown instead of
                    // the nickname.
                    if(ai64Id == AppKernelManager.localUserInfo.getAiUserId()) {
                        level.setStrNickName("你");
                    } else {
                        level.setStrNickName(strNickName);
                    }
                    // The level is stored as text, so `setText` receives a String. With an int,
                    // `setText` would look it up as a resource id. For example, `ilevel` 12
                    // becomes "12".
                    level.setLevel(ilevel+"");//传过来的升级信息封装为对象后添加到集合中
                    lstLevelInfo.add(level);
                    // A start message is posted only when no sequence is running; a running
                    // sequence pulls the next entry itself when it ends.
                    if(!bPlaying) {
                        bPlaying = true;
                        // Even with zero delay, the message goes through the handler's queue, so
                        // the display work runs in a later loop pass rather than inside this
                        // callback.
                        handler.sendEmptyMessageDelayed(MSG_START, 0);
                    }
                }
            }
        });
    }

    /**
     * All three animations act on the same `in_levelup` view and are linked by their listeners:
     * `animation` then `animation1` then `animation2`, then the next entry.
     */
    private void initAni() {
        animation = AnimationUtils.loadAnimation(context, R.anim.zhibo_levelup_list);
        animation1 = AnimationUtils.loadAnimation(context, R.anim.zhibo_levelup_2);
        animation2 = AnimationUtils.loadAnimation(context, R.anim.zhibo_levelup_3);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ll_level.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                in_levelup.startAnimation(animation1);
            }
        });
        animation1.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                in_levelup.startAnimation(animation2);
                
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The level row is hidden before the next start message. If the queue is empty,
                // the handler only resets `bPlaying`, and the row stays hidden.
                ll_level.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(MSG_START, 0);
            }
        });
    }
    
    /**
     * Plain holder pairing a display name with the level text for one queued entry.
     */
    class levelUpInfo{
        String strNickName;
        String level;
        public String getStrNickName() {
            return strNickName;
        }
        public void setStrNickName(String strNickName) {
            this.strNickName = strNickName;
        }
        public String getLevel() {
            return level;
        }
        public void setLevel(String level) {
            this.level = level;
        }
        
    }
}
