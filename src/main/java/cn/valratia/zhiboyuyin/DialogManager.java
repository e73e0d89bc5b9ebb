/*
 * Shows the voice-input popup and switches between its two icons. showDialog builds a new Dialog
 * from dialog_recorder on each call and starts the recording animation. The other methods act only
 * while that dialog is showing. dismissDialog drops the reference, so later calls do nothing until
 * the next showDialog.
 */
package cn.valratia.zhiboyuyin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.valratia.R;

public class DialogManager {
    /**
     * 弹出录音dialog
     */
    private Dialog dialog;
    /**
     * 录音时 录音动画
     */
    private ImageView iconView;

    /**
     * 主动取消时 显示取消图标
     */
    private ImageView cancelView;

    private Context context;

    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * 弹出录音的dialog,准备录音
     */
    public void showDialog() {
        // Each call makes a new Dialog and replaces the dialog and view fields.
        dialog = new Dialog(context, R.style.myDialog3);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recorder, null);
        dialog.setContentView(view);

        iconView = (ImageView) view.findViewById(R.id.id_recorder_dialog_icon);
        cancelView = (ImageView) view.findViewById(R.id.id_recorder_dialog_cancel);

        // The icon's background must be an AnimationDrawable from the layout, or this cast throws.
        AnimationDrawable animationDrawable =(AnimationDrawable) iconView.getBackground();
            animationDrawable.start();//启动动画
        dialog.show();
    }

    /**
     * 显示录音动画
     */
    public void showIcon() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getBackground();
            animationDrawable.start();//启动动画
        }
    }

    /**
     * 显示取消图标
     */
    public void showCancelHint() {
        if (dialog != null && dialog.isShowing()) {
            AnimationDrawable animationDrawable =(AnimationDrawable) iconView.getBackground();
            // Stopping the animation before hiding the icon lets showIcon start it again when the
            // finger moves back inside.
            animationDrawable.stop();
            iconView.clearAnimation();
            iconView.setVisibility(View.INVISIBLE);
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置录音图标
     */
    public void resetIcon() {
        if (dialog != null && dialog.isShowing()) {
            // Unlike showIcon, the animation is not restarted, so after showCancelHint the icon is
            // visible but still.
            iconView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
