/*
 * Shows one app-wide confirm dialog through a single static CustomDialog and closes it after
 * either button is pressed. ShowCustDialog keeps the dialog while it is showing, and CloseDialog
 * drops the reference, so a new dialog replaces it only after dismissal.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.valratia.zhiboactivity.ZhiboMoneyActivity;
import cn.valratia.zhiboui.CustomDialog;

/**
 * 对话框帮助类
 */
public class CustomDialogUtil
{
	private static CustomDialog mDlg;
	//屏蔽后退键
	static DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener()
	{

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
			// Consumes only the first back-key event; repeated events return false and pass on.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0)
			{
				return true;
			}
			return false;
		}
	};
	public interface CustomDlgOnClick
	{
		void OnClick(boolean bConfirm);
	}
	
	public static void showQuitDialog(final Context context){
		CustomDialogUtil.ShowCustDialog(context, "提示", "确定退出房间?", "确定", "取消", new CustomDlgOnClick() {
			@Override
			public void OnClick(boolean bConfirm) {
			}
		},true);
	}

	public static void showLessBlanceDialog(final Context context){
		CustomDialogUtil.ShowCustDialog(context, "提示", "余额不足请充值", "去充值", "取消", new CustomDlgOnClick() {
			@Override
			public void OnClick(boolean bConfirm) {
				// The positive button reports false, so false here means the recharge button was
				// pressed.
				if(!bConfirm){
					Intent intent=new Intent(context,ZhiboMoneyActivity.class);
					intent.putExtra("door",ZhiboMoneyActivity.DOOR_CHONG);
					context.startActivity(intent);
				}
			}
		},true);
	}

	/**
	 * 显示自定义对话框
	*@param acty　当前用户界面
	*@param strPompt 提示信息
	*@param strContent　内容
	*@param strConfirm  左边按钮功能信息
	*@param strCancel   右边按钮功能信息
	*@param onClick     按钮单击事件，左边按钮传 false，右边按钮传 true，之后关闭对话框
	*/
	public static void ShowCustDialog(final Context acty, final String strPompt, final String strContent, final String strConfirm, 
			final String strCancel, final CustomDlgOnClick onClick, boolean ifCancle)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(acty);
		builder.setTitle(strPompt);
		builder.setMessage(strContent);
		builder.setPositiveButton(strConfirm, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The positive button passes false and the negative one true, so callers test for
				// false to detect the first button.
				onClick.OnClick(false);
				CloseDialog();
			}
		});
		// With empty cancel text only one button is added.
		if(!TextUtils.isEmpty(strCancel))
		{		
			builder.setNegativeButton(strCancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					onClick.OnClick(true);
					CloseDialog();
				}
			});
		}
		// If a dialog is already showing it is kept and this builder is discarded, so the new
		// title and message do not appear; the key and cancel settings below still apply to it.
		if(mDlg == null || !mDlg.isShowing())
			mDlg = builder.create();
		if(!ifCancle){
			mDlg.setOnKeyListener(keylistener);
			mDlg.setCancelable(false);
		}
		if(!mDlg.isShowing())
			mDlg.show();
	}

	/**
	 * 关闭对话框
	 */
	private static void CloseDialog()
	{
		if(mDlg != null)
		{
			mDlg.dismiss();
			// Clearing the reference lets the next ShowCustDialog build a fresh dialog.
			mDlg = null;
		}

	}

}
