/*
 * Declares an empty public class with no fields or methods.
 */
package cn.valratia.zhiboui;

public class GiftEffectUI {
}
