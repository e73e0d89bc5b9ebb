/* Stand-in for ijkplayer's IMediaPlayer (not served by any registry): the code only holds a reference of this type and calls none of its members. */
package tv.danmaku.ijk.media.player;

/**
 * Empty here, unlike ijkplayer's IMediaPlayer, which declares playback methods.
 */
public interface IMediaPlayer {
}
