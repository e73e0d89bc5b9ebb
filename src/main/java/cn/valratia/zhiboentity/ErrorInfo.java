package cn.valratia.zhiboentity;

/**
 * Error reply of the withdraw request.
 */
public class ErrorInfo
{
}
