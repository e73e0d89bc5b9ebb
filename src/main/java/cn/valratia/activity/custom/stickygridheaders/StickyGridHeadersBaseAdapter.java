package cn.valratia.activity.custom.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An expansion to BaseAdapter to make adapters for {@link StickyGridHeadersGridView} easier to implement.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /**
     * @param headerPosiiton The position of the header view to be returned
     * @param convertView The recycled view to populate
     * @param parent The parent ViewGroup that is used for inflation
     * @return The header view for the headerPosition
     */
    public View getHeaderView(int headerPosiiton, View convertView, ViewGroup parent);

    /**
     * @return The number of headers this adapter has
     */
    public int getNumHeaders();

    /**
     * Number of grid items grouped under the header at the given index, which is one of the
     * getNumHeaders() headers.
     */
    public int getCountForHeader(int header);
}
