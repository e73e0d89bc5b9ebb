package com.player.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The Class GlobalParma.
 */
public class GlobalParma
{

	/** The screen size in pixels. */
	public static int screenWidth, screenHeight;

	/** The density. */
	public static float density, densityDpi;


	/**
	 * Scales a text size given for a 320dp wide screen to the current screen width.
	 * 
	 * @param size
	 *            the base size
	 * @param flag
	 *            unused
	 * @return the text size
	 */
	public static int getTextSize(int size, boolean flag)
	{

		// Width in dp. getScreenData must run first; until then both fields are zero, this is NaN,
		// and the size comes back unchanged.
		double temp = GlobalParma.screenWidth / GlobalParma.density;

		double basewidth = 320;

		// ratio of the screen width in dp to the 320dp base width
		basewidth = temp / basewidth;

		// Only screens at least 480dp wide are scaled, by the square root of the ratio. For
		// example, 720dp gives a ratio of 2.25, a factor of 1.5, so 14 becomes 21.
		if (basewidth >= 1.5)
		{

			basewidth = Math.sqrt(basewidth);

			// The factor only reaches the cap at a ratio of 9, which is a 2880dp wide screen.
			if (basewidth > 3)
			{
				basewidth = 3.0;
			}

			size = (int) (size * basewidth + 0.5);
		}

		return size;
	}


	/**
	 * Reads the screen size and density of the activity's display.
	 * 
	 * @param act
	 *            the act
	 */
	public static void getScreenData(Activity act)
	{

		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalParma.screenWidth = dm.widthPixels;
		GlobalParma.screenHeight = dm.heightPixels;
		GlobalParma.density = dm.density;
		GlobalParma.densityDpi = dm.densityDpi;

	}



}
