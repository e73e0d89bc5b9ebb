/*
 * Android service that clients can start but not bind, since onBind returns null. Static helpers
 * build an explicit Intent for this class and start it, and a static getter exposes the player
 * field held at class level.
 */
package cn.valratia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

    private static IMediaPlayer mediaPlayer;

    public static IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        return intent;
    }

    public static void start(Context context) {
        context.startService(createIntent(context));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
