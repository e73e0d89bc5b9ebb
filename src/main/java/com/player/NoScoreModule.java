/*
 * Parses lyric XML bytes into LrcLine objects and appends them to m_LrcArray, which builds up
 * across calls. Each "line" element may carry a singer type as its first attribute, and each
 * "word" element gives text, start seconds and end seconds. Words collect in a shared list until
 * the line's end tag turns them into one LrcLine. A parse error stops the scan, but lines already
 * finished are kept.
 */
package com.player;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NoScoreModule {
	public ArrayList<LrcLine> m_LrcArray = new ArrayList<LrcLine>();

	/**
	 * Returns -1 for null input; otherwise it returns the total size of m_LrcArray, including
	 * lines from earlier calls.
	 */
	public int parserXmlString2Lrc(byte lpLrcData[]) {
		int nRetVal;
		if (lpLrcData == null)
			nRetVal = -1;
		else {
			ArrayList<LrcLine> lyrictextArray = new ArrayList<LrcLine>();
			ArrayList<LrcWord> wordArray = new ArrayList<LrcWord>();

			try {
				boolean bFirstWord = true;
				boolean bFirstChangeLine = false;
				// Carries over between lines: a line with no attribute, or an unrecognised value,
				// keeps the previous type for singerType. Only a line with an attribute gets a
				// singer prefix.
				int nLastSingerType = 1;
				XmlPullParser xmlPullParser = Xml.newPullParser();
				ByteArrayInputStream byarrayinStream = new ByteArrayInputStream(
						lpLrcData);

				xmlPullParser.setInput(byarrayinStream, "UTF-8");
				int eventCode = xmlPullParser.getEventType();

				while (eventCode != XmlPullParser.END_DOCUMENT) {
					switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName();
						if ("line".equals(name)) {
							bFirstWord = true;
							if (0 < xmlPullParser.getAttributeCount()) {
								// The attribute is read by position, not by name.
								String sSingerType = xmlPullParser
										.getAttributeValue(0);
								if (sSingerType != null) {
									System.out.println(sSingerType);
									bFirstChangeLine = true;
									if (sSingerType.equals("1"))
										nLastSingerType = 1;
									else if (sSingerType.equals("2"))
										nLastSingerType = 2;
									else if (sSingerType.equals("0"))
										nLastSingerType = 0;
								} else
									bFirstChangeLine = false;

							} else
								bFirstChangeLine = false;
						} else if ("word".equals(name)) {
							// Words with fewer than three attributes are skipped. Seconds become
							// whole milliseconds: start "1.25" and end "2.0" give starttime 1250
							// and lasttime 750. A value that cannot be parsed throws, and the
							// catch below ends the parse.
							if (3 <= xmlPullParser.getAttributeCount()) {
								LrcWord lrcNewWord = new LrcWord();
								lrcNewWord.word = xmlPullParser
										.getAttributeValue(0);
								lrcNewWord.starttime = (int) (1000 * Float
										.parseFloat(xmlPullParser
												.getAttributeValue(1)));
								lrcNewWord.lasttime = (int) (1000 * Float
										.parseFloat(xmlPullParser
												.getAttributeValue(2)));
								// the third attribute is the end time
								lrcNewWord.lasttime -= lrcNewWord.starttime;

								// prefix the first word of a line with the singer mark
								if (bFirstWord) {
									bFirstWord = false;
									// The marker character and full-width colon take the first
									// word's start time and zero duration, so they show at the
									// very start of the line.
									if (bFirstChangeLine) {
										if (nLastSingerType == 1) {
											LrcWord startlrcWord = new LrcWord();
											startlrcWord.word = "男";
											startlrcWord.starttime = lrcNewWord.starttime;
											startlrcWord.lasttime = 0;
											wordArray.add(startlrcWord);

											startlrcWord = new LrcWord();
											startlrcWord.word = "：";
											startlrcWord.starttime = lrcNewWord.starttime;
											startlrcWord.lasttime = 0;
											wordArray.add(startlrcWord);
										}
										else if (nLastSingerType == 2) {
											LrcWord startlrcWord = new LrcWord();
											startlrcWord.word = "女";
											startlrcWord.starttime = lrcNewWord.starttime;
											startlrcWord.lasttime = 0;
											wordArray.add(startlrcWord);

											startlrcWord = new LrcWord();
											startlrcWord.word = "：";
											startlrcWord.starttime = lrcNewWord.starttime;
											startlrcWord.lasttime = 0;
											wordArray.add(startlrcWord);
										}
										else if (nLastSingerType == 0) {
											LrcWord startlrcWord = new LrcWord();
											startlrcWord.word = "合";
											startlrcWord.starttime = lrcNewWord.starttime;
											startlrcWord.lasttime = 0;
											wordArray.add(startlrcWord);

											startlrcWord = new LrcWord();
											startlrcWord.word = "：";
											startlrcWord.starttime = lrcNewWord.starttime;
											startlrcWord.lasttime = 0;
											wordArray.add(startlrcWord);
										}
									}
								}

								wordArray.add(lrcNewWord);

							}
						}

						else if ("name".equals(name)) {
							if (0 < xmlPullParser.getAttributeCount()) {
							}
						}
						break;
					case XmlPullParser.END_TAG:
						String name1 = xmlPullParser.getName();
						if ("line".equals(name1)) {
							LrcLine newLrcline = new LrcLine();
							int nwordsize = wordArray.size();
							// The line runs from the first word's start to the last word's end. A
							// first start of 1000 with a last word at 3000 lasting 500 gives
							// lasttime 2500. A line with no words gets 0 and 0.
							newLrcline.starttime = nwordsize > 0 ? wordArray
									.get(0).starttime : 0;
							int nTotallasttime = (nwordsize > 0 ? wordArray
									.get(nwordsize - 1).starttime : 0)
									+ (nwordsize > 0 ? wordArray.get(
											nwordsize - 1).lasttime : 0);
							newLrcline.lasttime = nTotallasttime
									- newLrcline.starttime;
							newLrcline.lineText = "";
							StringBuffer sbText = new StringBuffer();
							for (int nword = 0; nword < nwordsize; nword++) {
								String sWord = wordArray.get(nword).word;
								char lastchar = sWord
										.charAt(sWord.length() - 1);
								// separate latin words with a space
								if (lastchar > 64 && lastchar < 91
										|| lastchar > 96 && lastchar < 123) {
									sWord = sWord + " ";
								}

								sbText.append(sWord);
							}
							newLrcline.lineText = sbText.toString();

							// The words are copied into a new list because wordArray is cleared
							// and reused for the next line.
							newLrcline.wordArray = new ArrayList<LrcWord>();
							newLrcline.wordArray.addAll(wordArray);

							newLrcline.singerType = nLastSingerType;

							lyrictextArray.add(newLrcline);

							wordArray.clear();
						}

						break;
					default:
						break;
					}
					eventCode = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
			} catch (Exception e) {
			}

			m_LrcArray.addAll(lyrictextArray);
			lyrictextArray.clear();

			nRetVal = m_LrcArray.size();
		}

		return nRetVal;
	}
}
