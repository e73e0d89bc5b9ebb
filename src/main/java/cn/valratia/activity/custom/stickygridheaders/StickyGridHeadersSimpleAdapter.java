package cn.valratia.activity.custom.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Unlike the base adapter, this one gives no per-header counts; it maps each item position to a
 * header id instead.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * @param position
     *            The position to find the header id for
     * @return The header id which coorelates to the item at position
     */
    public long getHeaderId(int position);

    /**
     * @param headerPosiiton
     *            The position of the header view to be returned
     * @param convertView
     *            The recycled view to populate
     * @param parent
     *            The parent ViewGroup that is used for inflation
     * @return The header view for the headerPosition
     */
    public View getHeaderView(int headerPosiiton, View convertView,
                              ViewGroup parent);

}
