/*
 * Reports whether the app's channel code, after FengBoTrackUtils.shortenCode, equals one of twelve
 * fixed codes. A null context, null channel or empty shortened code gives false.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.text.TextUtils;

import cn.valratia.util.FengBoTrackUtils;
import cn.valratia.zhiboutil.channel.ChannelUtil;

public class DuobaoShiledUtils {


    public static boolean isShieldedChannel(Context context ){
        String [] shielededChannel = {
          "20012","25012","29012","28012",
          "20016","25016","28016","29016",
          "20020","25020","28020","29020"
        };
         if(context != null) {
            String channelCode = ChannelUtil.getChannel(context);
            if(channelCode != null) {
                String targetCode = FengBoTrackUtils.shortenCode(channelCode);
                // Exact string comparison; the first match returns true at once.
                for (String element : shielededChannel) {
                    if(!TextUtils.isEmpty(targetCode) && targetCode.equals(element)){
                        return true;
                    }
                }
            }

        }
          return false;
    }
}
