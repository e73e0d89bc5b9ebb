/*
 * Each broadcast this receiver gets starts BootService first. It then logs which of seven known
 * system actions arrived. Because the service start comes before the action test, it happens for
 * every delivered action, including any that matches no branch and so is not logged.
 */
package cn.valratia.zhiboreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.valratia.zhiboservice.BootService;
import cn.valratia.zhiboutil.UtilLog;

/**
 * Description:(监听系统状态广播,收到广播时启动BootService并记录广播类型)
 */
public class BootBroadcastReceiver extends  BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent mServiceAction=new Intent(context,BootService.class);
        mServiceAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startService is called before the action is checked. Each matching broadcast, repeated
        // ones such as TIME_TICK included, therefore sends BootService a new start request. An
        // already running service just receives that request again.
        context.startService(mServiceAction);
         /*系统广播类型*/
        if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
            //开机启动
            UtilLog.log("BootReceiver", "开机程序自动启动.....");
         }
     else if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
            //安装新包
            UtilLog.log("BootReceiver", "安装新包.....");
        }else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
            //删除包
            UtilLog.log("BootReceiver", "删除包.....");
        }else if(intent.getAction().equals("android.intent.action.DATE_CHANGED")){
            //日期改变
            UtilLog.log("BootReceiver", "日期改变.....");
        }else if(intent.getAction().equals("android.intent.action.SCREEN_OFF")){
            //锁屏
            UtilLog.log("BootReceiver", "屏幕关闭.....");
        }else if(intent.getAction().equals("android.intent.action.SCREEN_ON")){
            //亮屏
            UtilLog.log("BootReceiver", "屏幕打开.....");
        }else if(intent.getAction().equals("android.intent.action.TIME_TICK")){
            //时间
            UtilLog.log("BootReceiver", "时间改变.....");
        }

    }
}
