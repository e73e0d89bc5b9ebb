package cn.valratia.zhiboanim;

import android.content.Context;

/**
 * Level-up animation of a room screen; the rooms create it with their context.
 */
public class LevelUp {

    private Context context;

    /**
     * Only the context is kept here; nothing else is set up.
     */
    public LevelUp(Context context) {
        this.context = context;
    }
}
