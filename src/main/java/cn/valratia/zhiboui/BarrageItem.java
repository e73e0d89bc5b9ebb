/*
 * Holds one barrage entry: the views inflated from the danmuitem layout and the per-entry values
 * that BarrageView fills in. The constructor inflates the layout and finds the avatar, text,
 * level, nickname, background and container views by id. BarrageView then sets their contents and
 * verticalPos, textMeasuredWidth and moveSpeed, and animates view.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;

public class BarrageItem {
        /**主体*/
        public View view;
        /**头像*/
        public RoundImageView imageView;
        /**聊天内容*/
        public TextView textView;
        /*弹幕等级*/
        public TextView tv_level;
        /*弹幕昵称*/
        public TextView tv_niname;
        /**垂直方向top边距*/
        public int verticalPos;
        /**字号*/
        public int textSize;
        /**字体颜色*/
        public int textColor;
        /**文本内容*/
        public String text;
        /**文本的宽度*/
        public int textMeasuredWidth;
        /**弹幕移动时间（毫秒）*/
        public int moveSpeed;
        /**头像弹幕背景*/
        public RelativeLayout iv_deng;
        public LinearLayout ll;

        private Context mContext;
    public BarrageItem(Context mContext) {
        this.mContext = mContext;
        // Inflating with a null parent drops the root's layout_ attributes; BarrageView supplies
        // LayoutParams when it adds view.
        view = LayoutInflater.from(mContext).inflate(R.layout.danmuitem, null);
        imageView = (RoundImageView) view.findViewById(R.id.iv_tou);
        textView = (TextView) view.findViewById(R.id.tv);
        iv_deng = (RelativeLayout) view.findViewById(R.id.iv_deng);
        tv_level = (TextView) view.findViewById(R.id.tv_dan_level);
        tv_niname = (TextView) view.findViewById(R.id.tv_dan_niname);
        ll = (LinearLayout) view.findViewById(R.id.ll);

    }


}
