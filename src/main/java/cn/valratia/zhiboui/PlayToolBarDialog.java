/*
 * Bottom-anchored toolbar dialog for a play room, with light, beauty and camera items. The
 * constructor inflates the layout, sets a window animation style and sizes the window to the
 * screen width. showToolBar must be called next. It keeps weak references to a caller's layout and
 * the PlayRoomActivity, hides that layout while the dialog is up, restores it on dismiss, and
 * wires the item clicks. onClick reads the activity's MagicModule, updates the item icon and
 * labels from its state, and dismisses after any of the three items.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.zhiboactivity.PlayRoomActivity;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.example.livertmpclient.MagicModule;
import cn.valratia.R;

import java.lang.ref.WeakReference;

/**
 * 从底部弹出的工具条对话框
 *
 */
public class PlayToolBarDialog extends Dialog implements android.view.View.OnClickListener
{

	/**
	 * Uses the TransDialog style by default.
	 */
	public PlayToolBarDialog(Context context)
	{
		this(context, R.style.TransDialog);
	}

	public PlayToolBarDialog(final Context context, final int themeResId)
	{
		super(context, themeResId);
		this.initWindow(context);
	}

	/**
	 * The content view is set during construction, so findViewById works straight after the
	 * constructor.
	 */
	private void initWindow(final Context context)
	{
		this.setContentView(R.layout.play_toolbar_dialog);
		this.setCanceledOnTouchOutside(true);

		final Window m_window = this.getWindow();
		m_window.setGravity(Gravity.BOTTOM);
		m_window.setWindowAnimations(R.style.mystyle);

		// The context must be an Activity, because the display is read through its window manager.
		final Display MyScreen = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams properties = m_window.getAttributes();
		// Full display width makes the bar span the bottom edge.
		properties.width = MyScreen.getWidth();
		properties.alpha = 1.0f;
		m_window.setAttributes(properties);
	}

	/**
	 * Weak references keep the dialog from holding the layout or activity alive; get() can return
	 * null after they are collected.
	 */
	WeakReference<LinearLayout> layoutRef;
	WeakReference<PlayRoomActivity> activityRef;

	public void showToolBar(final LinearLayout layout, final PlayRoomActivity activity)
	{
		this.layoutRef = new WeakReference<LinearLayout>(layout);
		this.activityRef = new WeakReference<PlayRoomActivity>(activity);

		this.show();
		this.layoutRef.get().setVisibility(View.GONE);

		// Each call to showToolBar replaces the dismiss listener, which only restores the layout
		// if it still exists.
		this.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (PlayToolBarDialog.this.layoutRef.get() != null)
				{
					PlayToolBarDialog.this.layoutRef.get().setVisibility(View.VISIBLE);
				}
			}
		});

		// Click listeners are attached only here, so item clicks are handled only after
		// showToolBar has set activityRef.
		this.findViewById(R.id.item_ligth).setOnClickListener(this);
		this.findViewById(R.id.item_beauty).setOnClickListener(this);
		this.findViewById(R.id.item_camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The module is fetched from the activity once per click.
		MagicModule moduleRTMP = this.activityRef.get().getMagicModule();

		switch (v.getId())
		{

		case R.id.item_ligth:
			// When the display is not active, the icon follows isDisplayLive and the label shows
			// the opposite action. Live true gives the flash-on icon with the "flash off" label.
			// Otherwise a toast is shown instead.
			if (!moduleRTMP.isDisplayActive())
			{
				boolean isflash = moduleRTMP.isDisplayLive();

				ImageView ivFlash = (ImageView) this.findViewById(R.id.iv_set_flash);
				ivFlash.setImageResource(isflash ? R.drawable.room_set_flash_on : R.drawable.room_set_flash_off);
				TextView flashView = (TextView) this.findViewById(R.id.tv_zhibo_flash);
				flashView.setText(isflash ? R.string.room_set_flash_off : R.string.room_set_flash_on);
			}
			else
			{
				ZhiboUIUtils.showToast(R.string.room_set_flash_invalid);
			}

			this.dismiss();
			break;

		case R.id.item_beauty:
			
			if (moduleRTMP != null)
			{
				// The beauty label follows isDisplayPaused: paused gives the "off" text.
				boolean isPause = moduleRTMP.isDisplayPaused();
				TextView beautyView = (TextView) this.findViewById(R.id.tv_zhibo_beauty);
				beautyView.setText(isPause ? R.string.room_set_beauty_off : R.string.room_set_beauty_on);
				
			}
			
			this.dismiss();
			break;

		case R.id.item_camera:
			
			if (moduleRTMP != null)
			{
				// After querying the module, the flash item is reset to the off icon with the
				// "flash on" label.
				moduleRTMP.isDisplayStopped();
				
				TextView flashView = (TextView) this.findViewById(R.id.tv_zhibo_flash);
				ImageView ivFlash = (ImageView) this.findViewById(R.id.iv_set_flash);
				ivFlash.setImageResource(R.drawable.room_set_flash_off);
				flashView.setText(R.string.room_set_flash_on);
				
			}
			
			this.dismiss();
			break;

		}
	}

}
