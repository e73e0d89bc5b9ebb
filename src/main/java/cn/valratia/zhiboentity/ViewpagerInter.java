package cn.valratia.zhiboentity;

/**
 * A page of a ViewPager that is told when it comes into view.
 */
public interface ViewpagerInter {
    /**
     * Called by the pager's owner when this page is shown.
     */
    void fragmentVisible();
}
