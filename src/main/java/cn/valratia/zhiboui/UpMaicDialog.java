/*
 * Bottom sheet dialog built in code with two full-width rows, an action and a cancel. Subclasses
 * reuse it through the protected constructor by passing their own item id, text and cancel id.
 * Both rows hand their clicks to the listener with the row view, whose id tells them apart; the
 * dialog never dismisses itself on a click.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboutil.ZhiboUIUtils;

/**
 * Bottom dialog that asks whether to apply for a mic; the clicks on "上麦" and "取消" go to the listener.
 * DownMaicDialog is the same dialog with its own item and ids.
 */
public class UpMaicDialog extends Dialog implements View.OnClickListener {
	/**
	 * Used by onCreate to build the views and cast to Activity to read the display width, so it
	 * has to be an Activity.
	 */
	private Context context;
	private ChongDialogListener listener;
	private int itemId;
	private String itemText;
	private int cancelId;

	public UpMaicDialog(Context context, int theme, ChongDialogListener listener) {
		// Defaults for the mic request: the ll_dia_upmai row labelled 上麦 and the ll_dia_upcancel
		// cancel row.
		this(context, theme, listener, R.id.ll_dia_upmai, "上麦", R.id.ll_dia_upcancel);
	}

	protected UpMaicDialog(Context context, int theme, ChongDialogListener listener, int itemId, String itemText,
			int cancelId) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.itemId = itemId;
		this.itemText = itemText;
		this.cancelId = cancelId;
	}

	public interface ChongDialogListener {
		public void onclick(View view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(newItem(itemId, itemText));
		View line = new View(context);
		line.setBackgroundColor(Color.LTGRAY);
		// 1px grey separator between the two rows.
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		root.addView(newItem(cancelId, "取消"));
		setContentView(root);

		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		// Anchored to the bottom edge, slides in with the mystyle animation, and is widened below
		// to the display width.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		WindowManager.LayoutParams p = window.getAttributes();
		// Display width in pixels, so the sheet spans the whole screen.
		p.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(p);
	}

	private View newItem(int id, String text) {
		LinearLayout item = new LinearLayout(context);
		// The id is what the listener checks to tell the action row from the cancel row.
		item.setId(id);
		item.setGravity(Gravity.CENTER);
		item.setOnClickListener(this);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(Color.BLACK);
		item.addView(tv);
		// Each row is 50dp tall, converted to pixels.
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ZhiboUIUtils.dip2px(context, 50)));
		return item;
	}

	public void showDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		// Every click, cancel included, goes to the listener, which must be non-null and is left
		// to dismiss the dialog.
		listener.onclick(v);
	}
}
