/*
 * Plain holder for one timed lyric line and its words.
 */
package com.player;

import java.util.List;

/**
 * 一行歌词：开始时间和时长为毫秒，singerType为0合唱、1男、2女
 */
public class LrcLine {
	public int starttime;
	public int lasttime;
	public String lineText;
	public List<LrcWord> wordArray;
	public int singerType;
}
