package cn.valratia.zhiboui.swipemenu;

/**
 * Swipe menu creator.
 */
public interface SwipeMenuCreator {

    /**
     * Implementations add items to the passed menu. Nothing is returned.
     */
    void create(SwipeMenu menu);

}
