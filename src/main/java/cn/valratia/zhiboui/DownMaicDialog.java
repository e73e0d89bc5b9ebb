package cn.valratia.zhiboui;

import android.content.Context;

import cn.valratia.R;

/**
 * Bottom dialog that asks whether to leave the mic; the clicks on "下麦" and "取消" go to the listener.
 */
public class DownMaicDialog extends UpMaicDialog {

	public DownMaicDialog(Context context, int theme, ChongDialogListener listener) {
		super(context, theme, listener, R.id.ll_dia_downmai, "下麦", R.id.ll_dia_downcancel);
	}
}
