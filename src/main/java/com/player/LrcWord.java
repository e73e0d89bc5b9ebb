/*
 * Plain holder for one timed word of a lyric line.
 */
package com.player;

/**
 * 歌词中的一个字：开始时间和时长为毫秒
 */
public class LrcWord {
	public String word;
	public int starttime;
	public int lasttime;
}
