/*
 * Routes gift notifications to three GiftEffect slots that init builds once. showGift gets the
 * count to show from giftCountMgr.a. Then, unless stopped, it scans the slots from index 2 down to
 * 0 twice: first for a slot where d() and a(UserFrom, GiftID, userNameTo) both hold, then for the
 * first slot where e() holds. The stopped flag, set through pause or setStopped, is read by these
 * paths and is also pushed into every slot.
 */
package cn.valratia.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.valratia.info.InfoGiftNotify;
import cn.valratia.widget.ownerdraw.MainSurfaceView;
import cn.valratia.widget.ownerdraw.ui.GiftEffect;
import cn.valratia.zhiboutil.GiftCountMgr;

import com.jcodecraeer.xrecyclerview.UiUtils.Dp2PxUtils;

public class GiftEffectView extends MainSurfaceView implements IGiftEffect{

	private GiftEffect[] effects = null;
	private boolean initialized = false;
	private boolean stopped;
	private GiftCountMgr giftCountMgr;
	
	public GiftEffectView(Context context) {
		super(context);
		init(context);
	}

	public GiftEffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	@Override
	public void pause()
	{
		setStopped(true);
	}
	
	public void init(Context context) {
		if (!initialized) {
			initialized = true;
			// The three slots differ only in their third argument, which is 0, 65 or 130 passed
			// through Dp2PxUtils.a.
			effects = new GiftEffect[3];
			GiftEffect effect1 = new GiftEffect(context, Dp2PxUtils.a(context, 5.0F), Dp2PxUtils.a(context, 0.0F),
					Dp2PxUtils.a(context, 190.0F), Dp2PxUtils.a(context, 50.0F), Dp2PxUtils.a(context, 4.0F));

			GiftEffect effect2 = new GiftEffect(context, Dp2PxUtils.a(context, 5.0F), Dp2PxUtils.a(context, 65.0F),
					Dp2PxUtils.a(context, 190.0F), Dp2PxUtils.a(context, 50.0F), Dp2PxUtils.a(context, 4.0F));

			GiftEffect effect3= new GiftEffect(context, Dp2PxUtils.a(context, 5.0F), Dp2PxUtils.a(context, 130.0F),
					Dp2PxUtils.a(context, 190.0F), Dp2PxUtils.a(context, 50.0F), Dp2PxUtils.a(context, 4.0F));
			
			effect1.a(this);
			effect2.a(this);
			effect3.a(this);
			effects[0] = effect1;
			effects[1] = effect2;
			effects[2] = effect3;
			
			giftCountMgr = new GiftCountMgr();
		}
	}
	
	/**
	 * index must be 0 to 2, or this throws ArrayIndexOutOfBoundsException; GiftName is accepted
	 * but not forwarded to the slot.
	 */
	public void showEffect(Context context, int index, long UserFrom, long UserTo, int GiftID, String userNameFrom,
			String userNameTo, String GiftName, long count) {
		effects[index].a(context, UserFrom, UserTo, GiftID, userNameFrom, userNameTo, count);
	}
	
	@Override
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
		// Passes false so that stopping never calls giftCountMgr.a().
		if (stopped) {
			stopEffects(false);
		}
		for (GiftEffect ef : effects) {
			ef.a(this.stopped);
		}
	}

	/**
	 * Returns false when stopped or when a slot took the gift, and true only when the view is
	 * running and neither pass found a slot.
	 */
	public boolean showGift(Context context, long UserFrom, long UserTo, String userNameFrom, String userNameTo, int GiftID,
			String GiftName, int GiftCount) {
		// This runs even while stopped, so the manager sees every gift; its result, not GiftCount,
		// is the count a slot receives.
		int totalCount = giftCountMgr.a(GiftID, UserFrom, UserTo, GiftCount, true);
		if (!this.stopped) {
			boolean sameGift = false;
			for (int i = 2; i > -1; i--) {
				if (effects[i].d()) {
					if (effects[i].a(UserFrom, GiftID, userNameTo)) {
						sameGift = true;
						showEffect(context, i, UserFrom, UserTo, GiftID, userNameFrom, userNameTo, GiftName,
								totalCount);
						break;
					}
				}
			}
			if (sameGift) {
				return false;
			}
			// Reached only if the first pass found nothing; if slots 2 and 0 both pass e(), slot 2
			// gets the gift.
			for (int i = 2; i>=0; i--) {
				if (effects[i].e()) {
					showEffect(context, i, UserFrom, UserTo, GiftID, userNameFrom, userNameTo, GiftName,
							totalCount);
					return false;
				}
			}


			return true;
		}
		return false;
	}
	
	public void stopEffects(boolean resetCount) {
		try {
			// An exception from any call ends the loop and is discarded, which also skips the
			// reset.
			for (int i=0; i<=2; i++) {
				effects[i].f();
			}
			if (resetCount && giftCountMgr != null) {
	    		giftCountMgr.a();
	    	}
		} catch (Exception e) {

		}
	 }

	@Override
	public boolean showGiftNotify(Context context, InfoGiftNotify notify) {
			// GiftCount comes from getAiUseCount, and the IDs and names are reordered into
			// showGift's parameter order.
			return this.showGift(context, notify.getAi64UserFrom(), notify.getAi64UserTo(),
					notify.getAszFromName(), notify.getAszDestName(), notify.getAiGiftID(),
					notify.getApszGiftName(), notify.getAiUseCount());
	}
}
