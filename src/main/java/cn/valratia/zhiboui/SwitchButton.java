/*
 * Acts as a toggle built from a LinearLayout. Each touch release flips a boolean, shows one of two
 * child panels and reports the new state to an optional listener. setSwitchText must be called
 * first, because it both sets the labels and looks up the two panels. Until then, releases still
 * flip the state but nothing changes on screen and nothing is reported.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.R;

public class SwitchButton extends LinearLayout{
    /**
     * Starts closed. The panels' visibility is not touched until the first release, so the initial
     * look comes from the layout.
     */
    private boolean bOpen=false;
    public interface IOnClickListner{
        public void onClick(boolean open);
    }

    private  IOnClickListner mClick;
    public SwitchButton(Context context) {
        super(context);
    }
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }


    public void setOnClickLinster(IOnClickListner iLinster){

        mClick=iLinster;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setSwitchText(String strText){
        // Shows the same label in both states.
        setSwitchText(strText,strText);
    }

    public void setSwitchText(String strOpen,String strClose ){
        TextView vOpen=(TextView)findViewById(R.id.id_text_swicth_open);
        TextView vClose=(TextView)findViewById(R.id.id_text_swicth_close);
        vOpen.setText(strOpen);
        vClose.setText(strClose);

        // The panels are looked up here rather than in a constructor, so they must already be
        // children of this view when this method runs.
        viewOpen=(LinearLayout)findViewById(R.id.switch_content_open);
        viewClose=(LinearLayout)findViewById(R.id.switch_content_close);
    }

    LinearLayout viewOpen=null;
    LinearLayout viewClose=null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only a release toggles the state. Every event, including the release, still goes to the
        // superclass.
        if(event.getAction()==MotionEvent.ACTION_UP){

            bOpen=(!bOpen);

            // viewClose is not checked separately, because setSwitchText assigns both panels
            // together.
            if(viewOpen!=null) {

                viewOpen.setVisibility(bOpen ? View.VISIBLE : View.GONE);
                viewClose.setVisibility(bOpen ? View.GONE : View.VISIBLE);

                if(mClick!=null)
                mClick.onClick(bOpen);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reflects the flipped state even when no panels are bound.
     */
    public boolean isbOpen() {
        return bOpen;
    }
}
