/*
 * Dialog whose layout is inflated in the constructor, so callers can reach and wire its children
 * through getView before showing it. onCreate then installs that same view as the content.
 */
package cn.valratia.zhiboui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.valratia.R;

public class SystemUBB_Dialog extends Dialog {
	View view;
	Context context;

	public SystemUBB_Dialog(Context context, int templet) {
		super(context, templet);
		this.context = context;
		inflateView(this.context);
	}

	private void inflateView(Context context) {
		view = View.inflate(context, R.layout.zhibo_xitong_dia, null);
	}

	public View getView() {
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);

	}
}
