/*
 * Declares a listener interface with no methods, so implementing it requires nothing.
 */
package cn.valratia.activity.custom.wheelview;

public interface OnWheelChangedListener {
}
