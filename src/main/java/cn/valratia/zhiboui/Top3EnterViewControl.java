/*
 * Queues users who enter the room and shows them one at a time in a banner panel inflated from a
 * ViewStub. enqueue adds a user and, when no banner is running, posts message 0. The handler's
 * case 0 takes the queue head, fills in the background, badges, rank icon, level and name, starts
 * the entrance animation through setPanelVisibility, and posts message 2 five seconds later. Case
 * 2 hides the panel and then either posts message 0 again after one second or marks the control
 * idle. isIdle, pendingQueue and currentUser are shared between enqueue and the handler.
 */
package cn.valratia.zhiboui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.zhiboutil.GuizuUtil;
import cn.valratia.zhiboutil.UtilUserLevel;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import cn.valratia.R;

import java.util.LinkedList;

import norvitec.info.UserLiveInRoom;

public class Top3EnterViewControl {
	private View rootView;
	private RelativeLayout guizuBackground;
	private RelativeLayout levelSendLayout;
	private ImageView guizuBgImage;
	private ImageView guiImage;
	private ImageView liangImage;
	private ImageView shanImage;
	private TextView levelText;
	private TextView nameText;
	private ImageView rankIcon;
	private ImageView flashImage;
	private Context context;

	/**
	 * The user whose banner is showing or was shown last; setPanelVisibility reads its rank to
	 * pick the animation.
	 */
	private UserLiveInRoom currentUser;
	/**
	 * Users waiting for their banner, in arrival order; case 0 removes them from the front.
	 */
	private LinkedList<UserLiveInRoom> pendingQueue = new LinkedList<UserLiveInRoom>();
	/**
	 * True when no banner cycle is running or scheduled; both enqueue and the handler change it.
	 */
	private boolean isIdle = true;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * case 0 and case 2 run there and touch the views from that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 0: {
				isIdle = false;
				// removeFirst throws on an empty queue. Message 0 is only posted by enqueue right
				// after an add, or by case 2 after it checks the size, so a head is present on
				// those paths.
				currentUser = pendingQueue.removeFirst();
				if(currentUser.isGuiZu())//判断是否是贵族用户
				{
					RelativeLayout.LayoutParams paramslevel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ZhiboUIUtils.dip2px(context, 35f));
					paramslevel.addRule(RelativeLayout.START_OF);
					paramslevel.addRule(RelativeLayout.CENTER_VERTICAL);
					guizuBackground.setPadding(ZhiboUIUtils.dip2px(context,10f),0, ZhiboUIUtils.dip2px(context,10f),0);

					guizuBackground.setLayoutParams(paramslevel);
					// Each GuizuUtil lookup is by user id. When the background lookup returns
					// null, the image keeps whatever background it had last, while the vc and
					// lianghao badges are hidden when their lookups return null.
					Drawable bg = GuizuUtil.getInstance(context).getGzjcBackground(currentUser.getUserId());//获取贵族背景
					if (bg !=null)
					{
						guizuBgImage.setBackground(bg);
					}
					Drawable vc = GuizuUtil.getInstance(context).getGuiZuVcIcon(currentUser.getUserId());//获取贵族vc标志
					if(vc != null)
					{
						guiImage.setVisibility(View.VISIBLE);
						guiImage.setBackground(vc);
					}else
					{
						guiImage.setVisibility(View.GONE);
					}
					Drawable lianghao =  GuizuUtil.getInstance(context).getLiangHaoIcon(currentUser.getUserId());//获取靓号标志。如果有就显示，没有就是影藏
					if(lianghao != null)
					{
						liangImage.setVisibility(View.VISIBLE);
						liangImage.setBackground(lianghao);
					}else
					{
						liangImage.setVisibility(View.GONE);
					}
				}else
				{
					// Users who are not guizu get a 25dp-tall strip instead of 35dp, the fixed
					// top3_bg image, and neither badge.
					RelativeLayout.LayoutParams paramslevel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ZhiboUIUtils.dip2px(context, 25f));
					paramslevel.addRule(RelativeLayout.START_OF);
					paramslevel.addRule(RelativeLayout.CENTER_VERTICAL);
					guizuBackground.setPadding(ZhiboUIUtils.dip2px(context,10f),0,ZhiboUIUtils.dip2px(context,10f),0);
					guizuBackground.setLayoutParams(paramslevel);
					guizuBgImage.setBackgroundResource(R.mipmap.top3_bg);
					guiImage.setVisibility(View.GONE);
					liangImage.setVisibility(View.GONE);
				}
				//判断是第几名点亮
				switch (currentUser.getConsumerank()) {
				// Only ranks 1 to 3 show a rank icon; 0 and every other value hide it. The same
				// 1-to-3 test in setPanelVisibility picks the longer animation.
				case 0:
					rankIcon.setVisibility(View.GONE);
						break;
				case 1:
					rankIcon.setVisibility(View.VISIBLE);
					rankIcon.setBackgroundResource(R.mipmap.top3_icon_1);
						break;
				case 2:
					rankIcon.setVisibility(View.VISIBLE);
					rankIcon.setBackgroundResource(R.mipmap.top3_icon_2);
						break;
				case 3:
					rankIcon.setVisibility(View.VISIBLE);
					rankIcon.setBackgroundResource(R.mipmap.top3_icon_3);
						break;
				default:
					rankIcon.setVisibility(View.GONE);
						break;
					}
				//对等级的一些处理
				bindUserLevel(currentUser);
				nameText.setText(currentUser.getUserNickName());
				setPanelVisibility(View.VISIBLE);
				
				// The 5000 ms delay outlasts both animations (3500 ms on the plain path, 4300 ms
				// for ranks 1 to 3), so the panel is hidden only after it has slid out.
				Message m = handler.obtainMessage();
				m.what = 2;
				handler.sendMessageDelayed(m, 5000);//等待5秒后，消失
				break;
			}
				
			case 2: {
				setPanelVisibility(View.GONE);
				// A one-second gap separates banners. isIdle stays false during that gap, so
				// enqueue does not post a second message 0.
				if (pendingQueue.size()>0) {
				isIdle = false;
				
				if (pendingQueue.size()>0) {
					Message m = handler.obtainMessage();
					m.what = 0;
					handler.sendMessageDelayed(m, 1000);
				}
					
				} else {
					// Only here does the control become idle again, which lets the next enqueue
					// restart the cycle at once.
					isIdle = true;
				}
				break;
			}
			}
		}
	};

	/**
	 * The ViewStub is inflated at once, so each stub can back only one instance; a second inflate
	 * of the same stub fails.
	 */
	public Top3EnterViewControl(ViewStub viewStub,Context context){
		rootView = viewStub.inflate();
		guizuBackground = (RelativeLayout) rootView.findViewById(R.id.rela_guiz_bg);
		levelSendLayout = (RelativeLayout) rootView.findViewById(R.id.gzjf_level_send);
		guizuBgImage = (ImageView) rootView.findViewById(R.id.iv_bg_guizu);
		guiImage = (ImageView) rootView.findViewById(R.id.iv_gui);
		liangImage = (ImageView) rootView.findViewById(R.id.iv_liang);
		shanImage = (ImageView) rootView.findViewById(R.id.iv_gzjf_shan);
		levelText = (TextView) rootView.findViewById(R.id.tv_gzjf_level_send);
		nameText = (TextView) rootView.findViewById(R.id.tv_name_gui);
		rankIcon = (ImageView) rootView.findViewById(R.id.iv_top3_icon);
		flashImage = (ImageView)rootView.findViewById(R.id.iv_top3_flash);
		// This runs before context is assigned. It works because the GONE path with no currentUser
		// only sets visibility and never reads context.
		setPanelVisibility(View.GONE);
		this.context =context;
	}
	/**
	 * Sets the banner's child views to the given visibility. For VISIBLE it builds and starts one
	 * of two AnimatorSets; for GONE it also hides rootView.
	 */
	private void setPanelVisibility(int visibility) {
		// rootView is made visible first so that its children can appear; on GONE it is hidden
		// again at the end of the matching branch.
		rootView.setVisibility(View.VISIBLE);
		levelSendLayout.setVisibility(visibility);
		shanImage.setVisibility(visibility);
		levelText.setVisibility(visibility);
		guizuBgImage.setVisibility(visibility);
		nameText.setVisibility(visibility);
		// The plain animation is used when there is no current user or the rank is outside 1 to 3;
		// ranks 1, 2 and 3 get the longer sequence with flash steps.
		if ((currentUser == null) || ((currentUser != null) && (currentUser.getConsumerank() <= 0 || currentUser.getConsumerank() > 3))) {
			if (visibility == View.VISIBLE) {
				ObjectAnimator animatorPanelSlideIn = ObjectAnimator.ofFloat(
						rootView, "", ZhiboUIUtils.getScreenWidth((Activity)context),
						ZhiboUIUtils.dip2px(context, 10f));
				// Plain sequence: the values go from the screen width to 10dp in 500 ms, hold at
				// 10dp for 2500 ms, then go to minus the screen width in 500 ms, for 3500 ms in
				// all.
				animatorPanelSlideIn.setDuration(500);

				ObjectAnimator animatorPanelStay = ObjectAnimator
						.ofFloat(rootView, "", ZhiboUIUtils.dip2px(context, 10f),
								ZhiboUIUtils.dip2px(context, 10f));
				animatorPanelStay.setDuration(2500);

				ObjectAnimator animatorPanelSlideOut = ObjectAnimator
						.ofFloat(rootView, "", ZhiboUIUtils.dip2px(context, 10f),
								-ZhiboUIUtils.getScreenWidth((Activity)context));
				animatorPanelSlideOut.setDuration(500);

				ObjectAnimator animatorShan = ObjectAnimator
						.ofFloat(shanImage, "", 0,
								ZhiboUIUtils.dip2px(context, 200f));
				animatorShan.setInterpolator(new LinearInterpolator());
				animatorShan.setDuration(700);
				// The shine view runs from 0 to 200dp in 700 ms. A repeat count of 5 gives six
				// runs, 4200 ms, starting when the slide-in ends.
				animatorShan.setRepeatCount(5);
				animatorShan.setRepeatMode(ValueAnimator.RESTART);

				AnimatorSet mRootAnim = new AnimatorSet();
				// The before calls chain the three panel steps end to end. The shine is tied only
				// to the end of the slide-in, so it runs alongside the hold and the slide-out.
				mRootAnim.play(animatorPanelSlideIn).before(animatorPanelStay);
				mRootAnim.play(animatorPanelStay).before(animatorPanelSlideOut);
				mRootAnim.play(animatorShan).after(animatorPanelSlideIn);
				mRootAnim.start();
			} else {
				rootView.setVisibility(visibility);
			}
		}else
		{
			if (visibility == View.VISIBLE) {
				
				// Ranks 1 to 3 use the same slide-in and slide-out as the plain path, but the hold
				// lasts longer, for 4300 ms in all.
				ObjectAnimator animatorUpPanelSlide1 = ObjectAnimator.ofFloat(
						rootView, "", ZhiboUIUtils.getScreenWidth((Activity)context),
						ZhiboUIUtils.dip2px(context, 10f));
				animatorUpPanelSlide1.setDuration(500);
					
				ObjectAnimator animatorUpPanelSlide2 = ObjectAnimator
						.ofFloat(rootView, "", ZhiboUIUtils.dip2px(context, 10f),
								ZhiboUIUtils.dip2px(context, 10f));
				// 3300 ms matches the shine-and-flash chain that starts after the slide-in: three
				// rounds of a 100+300 ms sweep and a 100+600 ms flash make 3 × 1100 = 3300 ms.
				animatorUpPanelSlide2.setDuration(3300);
					
				ObjectAnimator animatorUpPanelSlide3 = ObjectAnimator
						.ofFloat(rootView, "", ZhiboUIUtils.dip2px(context, 10f),
								-ZhiboUIUtils.getScreenWidth((Activity)context));
				animatorUpPanelSlide3.setDuration(500);
					
				ObjectAnimator animatorUpPanelSlide4 = ObjectAnimator
								.ofFloat(shanImage, "", 0,
										ZhiboUIUtils.dip2px(context, 200f));
				animatorUpPanelSlide4.setInterpolator(new LinearInterpolator());
				animatorUpPanelSlide4.setDuration(300);
				animatorUpPanelSlide4.setStartDelay(100);
				// After the first sweep, the shine view is hidden and the flash view is shown, so
				// the alpha animation that follows is visible.
				animatorUpPanelSlide4.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
							}
							@Override
							public void onAnimationRepeat(Animator animation) {
							}
							@Override
							public void onAnimationEnd(Animator animation) {
								shanImage.setVisibility(View.GONE);
								flashImage.setVisibility(View.VISIBLE);
							}
							@Override
							public void onAnimationCancel(Animator animation) {
							}
						});
						
				// Alpha keyframes 1, 1, 0, 1, 1, 0 spread over 600 ms give two blinks and leave
				// the flash view fully transparent.
				ObjectAnimator animatorUpPanelSlide5 = ObjectAnimator.ofFloat(
						flashImage, View.ALPHA, new float[] { 1.0F, 1.0F, 0F, 1.0F, 1.0F, 0F });
				animatorUpPanelSlide5.setInterpolator(new DecelerateInterpolator());
						animatorUpPanelSlide5.setStartDelay(100);
						animatorUpPanelSlide5.setDuration(600);
						
				ObjectAnimator animatorUpPanelSlide6 = ObjectAnimator
								.ofFloat(shanImage, "", 0,
										ZhiboUIUtils.dip2px(context, 200f));
				animatorUpPanelSlide6.setInterpolator(new LinearInterpolator());
				animatorUpPanelSlide6.setDuration(300);
				animatorUpPanelSlide6.setStartDelay(100);
				// Sweeps 6 and 8 swap the views back at their start, showing the shine and hiding
				// the flash, then swap again at their end, so each round alternates a sweep with a
				// flash.
				animatorUpPanelSlide6.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						shanImage.setVisibility(View.VISIBLE);
						flashImage.setVisibility(View.GONE);
					}
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					@Override
					public void onAnimationEnd(Animator animation) {
						shanImage.setVisibility(View.GONE);
						flashImage.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
						
				ObjectAnimator animatorUpPanelSlide7 = ObjectAnimator.ofFloat(
						flashImage, View.ALPHA, new float[] { 1.0F, 1.0F, 0F, 1.0F, 1.0F, 0F });
				animatorUpPanelSlide7.setInterpolator(new DecelerateInterpolator());
				animatorUpPanelSlide7.setStartDelay(100);
				animatorUpPanelSlide7.setDuration(600);
				
				ObjectAnimator animatorUpPanelSlide8 = ObjectAnimator
						.ofFloat(shanImage, "", 0,
								ZhiboUIUtils.dip2px(context, 200f));
				animatorUpPanelSlide8.setInterpolator(new LinearInterpolator());
				animatorUpPanelSlide8.setDuration(300);
				animatorUpPanelSlide8.setStartDelay(100);
				animatorUpPanelSlide8.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						shanImage.setVisibility(View.VISIBLE);
						flashImage.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						shanImage.setVisibility(View.GONE);
						flashImage.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				
				ObjectAnimator animatorUpPanelSlide9 = ObjectAnimator.ofFloat(
						flashImage, View.ALPHA, new float[] { 1.0F, 1.0F, 0F, 1.0F, 1.0F, 0F });
				animatorUpPanelSlide9.setInterpolator(new DecelerateInterpolator());
				animatorUpPanelSlide9.setStartDelay(100);
				animatorUpPanelSlide9.setDuration(600);
				
				AnimatorSet mRootAnim = new AnimatorSet();
				mRootAnim.play(animatorUpPanelSlide1).before(animatorUpPanelSlide2);
				mRootAnim.play(animatorUpPanelSlide2).before(animatorUpPanelSlide3);
				// Each play(x).after(y) starts x when y ends, which makes steps 4 through 9 one
				// serial chain running beside the hold step.
				mRootAnim.play(animatorUpPanelSlide4).after(animatorUpPanelSlide1);
				mRootAnim.play(animatorUpPanelSlide5).after(animatorUpPanelSlide4);
				mRootAnim.play(animatorUpPanelSlide6).after(animatorUpPanelSlide5);
				mRootAnim.play(animatorUpPanelSlide7).after(animatorUpPanelSlide6);
				mRootAnim.play(animatorUpPanelSlide8).after(animatorUpPanelSlide7);
				mRootAnim.play(animatorUpPanelSlide9).after(animatorUpPanelSlide8);
				mRootAnim.start();
				
			} else {
				rootView.setVisibility(visibility);
				}
		}
	}
	/**
	 * Fills the level badge: the background comes from the base level and the text from
	 * getUserLevel.
	 */
	private void bindUserLevel(UserLiveInRoom m){
		int level = m.getUserBaseLevel();
		int superlevel = m.getUserLevel();
		levelSendLayout.setBackgroundResource(UtilUserLevel.getLevelBgRes(level));
		// Single digits get a leading space so the text matches two-digit width. For example, 5
		// becomes " 5" and 12 stays "12"; negative values show " 0".
		if (superlevel >= 0 && superlevel <= 9) {
			levelText.setText(" " + superlevel);
		} else if (superlevel > 9) {
			levelText.setText(superlevel + "");
		} else {
			levelText.setText(" 0");
		}
		// Only LEVEL_7_BASE uses the user_level_7_text color; every other base level shows white
		// text.
		if (level == UtilUserLevel.LEVEL_7_BASE)
			levelText.setTextColor(context.getResources().getColor(
					R.color.user_level_7_text));
		else
			levelText.setTextColor(context.getResources().getColor(
					R.color.white));
		levelText.setVisibility(View.VISIBLE);
	}
	/**
	 * synchronized makes concurrent enqueue calls add and test isIdle one at a time.
	 */
	public synchronized void enqueue(UserLiveInRoom user) {
		pendingQueue.add(user);
		// isIdle is cleared before posting, so a second enqueue that arrives before message 0 is
		// handled only adds to the queue.
		if (isIdle) {
			isIdle = false;

			Message m = new Message();
			m.what = 0;
			handler.sendMessage(m);
		}
	}
}
