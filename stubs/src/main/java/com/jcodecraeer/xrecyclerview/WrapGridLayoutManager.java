/* Stand-in for XRecyclerView's WrapGridLayoutManager (not served by any registry): a GridLayoutManager; XRecyclerView lets its refresh header, header views and load-more footer span the whole row. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
