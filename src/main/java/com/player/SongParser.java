/*
 * Holds a public singing start time and a package-level lyric parsing entry point.
 */
package com.player;

import java.util.List;

public class SongParser {

	public int startSingTime;

	List<LrcLine> parseLrc(String strLrcText) {
		return null;
	}
}
