/*
 * Reads the channel that the Walle library wrote into the installed package, and returns the given
 * default when none is found.
 */
package cn.valratia.zhiboutil.channel;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {
    public static String getChannel(Context context){
        return WalleChannelReader.getChannel(context.getApplicationContext(), "show20000");

    }
}
