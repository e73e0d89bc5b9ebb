package cn.valratia.zhiboutil;

/**
 * Held by the follow and favourite-room list adapters; their rows load images through the
 * universal image loader, so nothing is asked of this one yet.
 */
public class AsyncImageLoader {
}
