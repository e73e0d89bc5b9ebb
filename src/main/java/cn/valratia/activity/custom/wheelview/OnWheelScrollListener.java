package cn.valratia.activity.custom.wheelview;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
}
