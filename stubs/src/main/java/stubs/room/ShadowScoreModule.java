/* Stand-in for the native karaoke score module (com.player.ScoreModule): there is no song analyser here, so analysing a song's .mdm data fails (-1), as the module reports a song it cannot read; the app then shows no scored lyrics. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.player.ScoreModule;

@Implements(value = ScoreModule.class, isInAndroidSdk = false)
public class ShadowScoreModule {

    @Implementation
    protected int ScoreModuleAnalyzeSong(int scoreHandle, byte[] mdmBuffer, int bufferLen) {
        return -1;
    }
}
