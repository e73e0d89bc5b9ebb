package cn.valratia.zhiboentity;

/**
 * Verification reply of the account binding.
 */
public class YanZheng
{
}
