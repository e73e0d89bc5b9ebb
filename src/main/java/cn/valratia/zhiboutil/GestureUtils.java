package cn.valratia.zhiboutil;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size for the swipe gestures of a room.
 */
public class GestureUtils {

	public static class Screen {
		public int widthPixels;
		public int heightPixels;

		public Screen(Context context) {
			// Read once when the object is built. After a rotation, make a new Screen.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			widthPixels = dm.widthPixels;
			heightPixels = dm.heightPixels;
		}
	}
}
