/* Stand-in for XRecyclerView's UiUtils (not served by any registry): dp to pixel conversion with the display density. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;

public class UiUtils {

    public static class Dp2PxUtils {

        public static float a(Context context, float dp) {
            return dp * context.getResources().getDisplayMetrics().density;
        }
    }
}
