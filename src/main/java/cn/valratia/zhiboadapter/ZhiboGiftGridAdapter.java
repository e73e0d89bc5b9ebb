/*
 * Shows one page of a gift picker grid; each instance views up to eight consecutive gifts of a
 * list shared by all pages, starting at currentPage * 8. Tapping a cell checks the gift and cycles
 * its count 1, 9, 99, 999, 9999, then back to 1. The tap also updates the cell's count badge,
 * fills the external count and name TextViews and sets the send button's enabled state. When the
 * tapped gift differs from the last one, it asks ZhiboMyViewPagerAdapter.clearOther to reset the
 * other gifts, which fits clearOthersState here. The first gift of the whole list is selected
 * once, automatically, when its cell is first bound. setTv_gift_count and setTv_gift_send_name
 * must be called before that bind or any tap, because both views are used without null checks.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboentity.ZhiboGift;
import cn.valratia.zhiboutil.GifUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ZhiboGiftGridAdapter extends BaseAdapter {
    public static final int GIFT_PAGE_SIZE = 8;// 每页显示的礼物个数

    private int currentPage;// 当前页
    private List<ZhiboGift> allGifts;// 所有的礼物
    private Context context;
    private TextView tv_send;
    private TextView tv_gift_count;
    private TextView tv_gift_send_name;
    /**
     * Makes the automatic selection of the first gift happen only once per adapter instance.
     */
    private boolean isSetedFirst = false;
    /**
     * Holder last bound to the gift at overall index 0; only the adapter for the page holding that
     * gift ever sets it.
     */
    private ViewHolder firstViewHolder;

    public ViewHolder getFirstViewHolder() {
		return firstViewHolder;
	}

	public void setFirstViewHolder(ViewHolder firstViewHolder) {
		this.firstViewHolder = firstViewHolder;
	}

	/**
	 * Overall index of the last tapped gift. Repeated taps on the same gift only advance its count
	 * and skip clearing the others.
	 */
	private int currentPosition = 0;   //避免点击的gift是同一个，频闪

    /**
     * Index in allGifts of this page's first cell.
     */
    private int istart = 0;

    /**
     * Number of cells on this page, returned by getCount.
     */
    private int iEnd = 8;

    public ZhiboGiftGridAdapter(Context context, List<ZhiboGift> allGifts,
                                int currentPage, int currentSize) {
        this.context = context;
        this.currentPage = currentPage;
        this.allGifts = allGifts;

        // For example, page 2 starts at index 16.
        istart = this.currentPage * GIFT_PAGE_SIZE;
        // When currentPage equals currentSize, this page holds the remainder: 20 gifts on page 2
        // give 20 - 16 = 4 cells. Any other page holds a full 8.
        if (currentPage == currentSize) {
            iEnd = allGifts.size() - this.currentPage * GIFT_PAGE_SIZE;
        } else {
            iEnd = GIFT_PAGE_SIZE;
        }
        int i = istart + GIFT_PAGE_SIZE;
        }

    @Override
    public int getCount() {
        return iEnd;
    }

    @Override
    public ZhiboGift getItem(int position) {
        // The position is local to the page, so it is offset by istart to index the shared list.
        return allGifts.get(istart + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ZhiboGift giftInAll = allGifts.get(istart + position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zhibo_item_gift, null);
            holder = new ViewHolder();
            holder.rela_giftcontent = (RelativeLayout) convertView.findViewById(R.id.rela_giftcontent);

            holder.rb_gift = (GifImageView) convertView.findViewById(R.id.rb_gift);
            holder.tv_gift_name = (TextView) convertView
                    .findViewById(R.id.tv_gift_name);
            holder.tv_gift_money = (TextView) convertView
                    .findViewById(R.id.tv_gift_money);
            holder.tv_gift = (TextView) convertView.findViewById(R.id.tv_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UtilLog.log("giftlog", "礼物position=" + (istart + position));
        // Only the cell for overall index 0 is remembered, so setFirstChecked can style it
        // directly.
        if ((istart + position) == 0) {
            firstViewHolder = holder;
        }
        final ViewHolder finalHolder = holder;
        // Takes this badge's current LayoutParams. setParams25 then mutates and returns whatever
        // object this field holds at tap time, which is the one from the most recently bound cell.
        params = (RelativeLayout.LayoutParams) finalHolder.tv_gift.getLayoutParams();
        // The listener is replaced on every bind and captures this bind's gift, holder and
        // position.
        finalHolder.rela_giftcontent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                giftInAll.setChecked(true);
                finalHolder.tv_gift.setVisibility(View.VISIBLE);

                // Each tap moves the count one step through the cycle. Only a count of 1 gets the
                // fixed 25dp badge width; larger counts use wrap_content so text such as "x9999"
                // fits.
                switch (giftInAll.getGiftCountEnum()) {
                    case NONE:
                        giftInAll
                                .setGiftCountEnum(ZhiboGift.GiftCount.ONE);
                        giftInAll.setGiftNum(1);
                        finalHolder.tv_gift.setLayoutParams(setParams25(true, position + istart));
                        finalHolder.tv_gift
                                .setBackgroundResource(R.drawable.gift_count_bg);
                        finalHolder.tv_gift.setText("x"
                                + giftInAll.getGiftNum());
                        break;
                    case ONE:
                        giftInAll
                                .setGiftCountEnum(ZhiboGift.GiftCount.NINE);
                        giftInAll.setGiftNum(9);
                        finalHolder.tv_gift.setLayoutParams(setParams25(false, position + istart));
                        finalHolder.tv_gift
                                .setBackgroundResource(R.drawable.gift_count_bg);
                        finalHolder.tv_gift.setText("x"
                                + giftInAll.getGiftNum());
                        break;
                    case NINE:
                        giftInAll
                                .setGiftCountEnum(ZhiboGift.GiftCount.NINETY_NINE);
                        giftInAll.setGiftNum(99);
                        finalHolder.tv_gift.setLayoutParams(setParams25(false, position + istart));
                        finalHolder.tv_gift
                                .setBackgroundResource(R.drawable.gift_count_bg);
                        finalHolder.tv_gift.setText("x"
                                + giftInAll.getGiftNum());
                        break;
                    case NINETY_NINE:
                        giftInAll
                                .setGiftCountEnum(ZhiboGift.GiftCount.JIUBAI_JIUSHIJIU);
                        giftInAll.setGiftNum(999);
                        finalHolder.tv_gift.setLayoutParams(setParams25(false, position + istart));
                        finalHolder.tv_gift
                                .setBackgroundResource(R.drawable.gift_count_bg);
                        finalHolder.tv_gift.setText("x"
                                + giftInAll.getGiftNum());
                        break;
                    case JIUBAI_JIUSHIJIU:
                        giftInAll
                                .setGiftCountEnum(ZhiboGift.GiftCount.JIUQIAN_JIUBAIJIUSHIJIU);
                        giftInAll.setGiftNum(9999);
                        finalHolder.tv_gift.setLayoutParams(setParams25(false, position + istart));
                        finalHolder.tv_gift
                                .setBackgroundResource(R.drawable.gift_count_bg);
                        finalHolder.tv_gift.setText("x"
                                + giftInAll.getGiftNum());
                        break;
                    case JIUQIAN_JIUBAIJIUSHIJIU:
                        giftInAll
                                .setGiftCountEnum(ZhiboGift.GiftCount.ONE);
                        giftInAll.setGiftNum(1);
                        finalHolder.tv_gift.setLayoutParams(setParams25(true, position + istart));
                        finalHolder.tv_gift
                                .setBackgroundResource(R.drawable.gift_count_bg);
                        finalHolder.tv_gift.setText("x"
                                + giftInAll.getGiftNum());
                        break;
                    default:
                        break;
                }
                // clearOther gets the overall index, and currentPosition is updated only after it
                // so the comparison uses the previous tap.
                if (currentPosition != (position + istart)) {
                    ZhiboMyViewPagerAdapter.clearOther(position + istart);
                    currentPosition = position + istart;
                }
                // The send button is optional; when set, it is enabled to match the gift's checked
                // flag.
                if (tv_send != null) {
                    if (giftInAll.getIsChecked()) {
                        tv_send.setEnabled(true);
                    } else {
                        tv_send.setEnabled(false);
                    }
                }
                tv_gift_count.setText(giftInAll.getGiftNum() + "");
                tv_gift_send_name.setText("" + giftInAll.getGift_name());
                // The animation set is reused across taps and rebuilt only when missing or when
                // the count is back at ONE. Each other tap adds another scale and alpha pair, so
                // the set grows by two animations per tap until the next reset.
                if (animationSet == null || giftInAll.getGiftCountEnum() == ZhiboGift.GiftCount.ONE) {
                	animationSet = new AnimationSet(false);
				}
                Animation scaleAnimation = AnimationUtils.loadAnimation(
                        context, R.anim.zhibo_userlevel_enter2);
                // Fades the cell from fully transparent to opaque alongside the scale animation.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(alphaAnimation);
                finalHolder.rela_giftcontent.setAnimation(animationSet);
                animationSet.start();
            }
        });
        // Badge visibility and cell background are rebuilt from the checked flag on every bind, so
        // after clearOthersState redraws, unchecked cells lose their badge and highlight.
        finalHolder.tv_gift.setVisibility(giftInAll.getIsChecked() ? View.VISIBLE
                : View.GONE);

        finalHolder.rela_giftcontent
                .setBackgroundResource(giftInAll.getIsChecked() ? R.drawable.zhibo_shape_gift_selected
                        : R.drawable.zhibo_shape_gift_default);
        GifUtil.setGiftGif(finalHolder.rb_gift, giftInAll.getGift_id(), giftInAll.getGift_image());
        holder.tv_gift_name.setText(giftInAll.getGift_name());

        // The price is followed by a fixed unit label.
        holder.tv_gift_money.setText(giftInAll.getGift_price() + "彩虹");
        // Only the page-0 cell at overall index 0 triggers this; isSetedFirst makes later binds
        // skip it.
        if (firstViewHolder != null && (istart + position) == 0) {
            setFirstChecked();
        }
        return convertView;
    }

    /**
     * A single LayoutParams object shared by all badge updates in this adapter.
     */
    RelativeLayout.LayoutParams params;

    /**
     * Shared by every cell of this adapter, so each tap's animations land in the same set.
     */
    AnimationSet animationSet = null;

    /**
     * Resets every gift in the shared list except realPosition to unchecked, count 0 and NONE, and
     * checks realPosition. For example, realPosition 10 clears gifts 0-9 and 11 onward. Only this
     * adapter is redrawn, so other pages show the change when they next bind.
     */
    public void clearOthersState(int realPosition) {
        currentPosition = realPosition;
        for (int i = 0; i < allGifts.size(); i++) {
            if (i != realPosition) {
                allGifts.get(i).setChecked(false);
                allGifts.get(i).setGiftNum(0);
                allGifts.get(i).setGiftCountEnum(ZhiboGift.GiftCount.NONE);
            } else {
                allGifts.get(i).setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    public TextView getTv_send() {
        return tv_send;
    }

    public void setTv_send(TextView tv_send) {
        this.tv_send = tv_send;
    }

    /**
     * Needs the index-0 holder already captured, a non-empty list, and no earlier run.
     */
    public void setFirstChecked() {
        if (firstViewHolder != null && !isSetedFirst && allGifts.size() > 0) {

            ZhiboGift firstGift = allGifts.get(0);
            firstGift.setChecked(true);

            firstViewHolder.tv_gift.setVisibility(View.VISIBLE);
            firstGift.setGiftCountEnum(ZhiboGift.GiftCount.ONE);
            firstGift.setGiftNum(1);

            // Overall index 0 gives 0 % 4 = 0, so the badge anchors to the right.
            firstViewHolder.tv_gift.setLayoutParams(setParams25(true, 0));
            firstViewHolder.tv_gift
                    .setBackgroundResource(R.drawable.gift_count_bg);
            firstViewHolder.tv_gift.setText("x" + firstGift.getGiftNum());

            isSetedFirst = true;
            tv_gift_count.setText(firstGift.getGiftNum() + "");
            tv_gift_send_name.setText("" + firstGift.getGift_name());
        }
    }

    /**
     * When bParams25 is true the badge is a fixed 25x20dp; otherwise it is wrap_content wide and
     * 20dp high. Overall indices whose remainder mod 4 is 3 (3, 7, 11, …) anchor the badge left
     * with -5dp left and top margins; all others anchor right with -5dp top and right margins.
     * Clearing the opposite rule with 0 is needed because the same params object is reused between
     * the two cases.
     */
    private RelativeLayout.LayoutParams setParams25(boolean bParams25,int realPosition) {
        UtilLog.log("rainbowshow", "realPosition="+realPosition);
        if (bParams25) {
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ZhiboUIUtils.dip2px(context, 25),
                        ZhiboUIUtils.dip2px(context, 20));
            }
            params.width = ZhiboUIUtils.dip2px(context, 25);
            params.height = ZhiboUIUtils.dip2px(context, 20);
        } else {
            if (params == null) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, ZhiboUIUtils.dip2px(context, 20));
            }
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = ZhiboUIUtils.dip2px(context, 20);
        }
        if ((realPosition%4) == 3) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT ,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(ZhiboUIUtils.dip2px(context, -5), ZhiboUIUtils.dip2px(context, -5), 0, 0);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT ,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, ZhiboUIUtils.dip2px(context, -5), ZhiboUIUtils.dip2px(context, -5), 0);
        }
        return params;
    }

    public TextView getTv_gift_count() {
        return tv_gift_count;
    }

    public void setTv_gift_count(TextView tv_gift_count) {
        this.tv_gift_count = tv_gift_count;
    }

    public TextView getTv_gift_send_name() {
        return tv_gift_send_name;
    }

    public void setTv_gift_send_name(TextView tv_gift_send_name) {
        this.tv_gift_send_name = tv_gift_send_name;
    }

    /**
     * Caches a cell's child views in the convertView tag so recycled cells skip findViewById.
     */
    static class ViewHolder {
        GifImageView rb_gift;
        TextView tv_gift_name;
        TextView tv_gift_money;
        TextView tv_gift;
        RelativeLayout rela_giftcontent;
    }
}
