/*
 * Wraps a native scoring engine that is addressed through the int handle returned by Init. Every
 * other call passes that handle, so Init must run first, and UnInit releases it. After AnalyzeSong
 * loads song data, GetLrcDataArray builds lyric lines from the engine's sentences and word key
 * ranges. Microphone scoring runs through InitMicStream, repeated SendVoiceSection and
 * GetLastPitch calls, and then FinishMicStream.
 */
package com.player;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ScoreModule {
	public String TAG = "ScoreModule";
	int m_ScoreModule_Handle;
	int m_nMinPitch = 200;
	int m_nMaxPitch = 0;
	int m_nLastPitch = 0;

	static {

		System.loadLibrary("ScoreModule");
	}

	public int Init() {
		m_ScoreModule_Handle = InitScoreModule();
		return 0;
	}

	public int UnInit() {
		UninitScoreModule(m_ScoreModule_Handle);
		return 0;
	}

	public int AnalyzeSong(byte[] mdmBuffer, int nBufferLen) {
		return ScoreModuleAnalyzeSong(m_ScoreModule_Handle, mdmBuffer,
				nBufferLen);
	}

	/**
	 * Each line's duration is its end time minus its start time. Its text joins the words returned
	 * by GetLineWordArray, and the same word list is kept as wordArray.
	 */
	public List<LrcLine> GetLrcDataArray() {
		List<LrcLine> LrcDataList = new ArrayList<LrcLine>();

		int nSentenceCount = GetSentenceCount();
		for (int i = 0; i < nSentenceCount; i++) {
			LrcLine tempLine = new LrcLine();
			tempLine.starttime = GetLineStartTime(i);
			tempLine.lasttime = GetLineEndTime(i) - tempLine.starttime;
			tempLine.lineText = "";

			List<LrcWord> WordArray = GetLineWordArray(i);

			for (int j = 0; j < WordArray.size(); j++) {
				String sWord = WordArray.get(j).word;
				// A letter at the end gets a trailing space so Latin words don't run together; an
				// empty word gets no space.
				char lastchar = sWord.length() > 0 ? sWord.charAt(sWord.length() - 1) : ' ';
				if (lastchar > 64 && lastchar < 91 || lastchar > 96
						&& lastchar < 123) {
					sWord = sWord + " ";
				}
				tempLine.lineText += sWord;
			}
			tempLine.wordArray = WordArray;

			LrcDataList.add(tempLine);
		}

		return LrcDataList;
	}

	public int GetSentenceCount() {
		return ScoreModuleGetSentenceCount(m_ScoreModule_Handle);
	}

	/**
	 * The whole 100-byte buffer is decoded as GB2312. If that charset is unsupported, the empty
	 * string is returned.
	 */
	public String GetLineString(int nLine) {
		byte[] LineData = new byte[100];
		ScoreModuleGetLineString(m_ScoreModule_Handle, nLine, LineData);
		String sLineString = "";
		try {
			sLineString = new String(LineData, "GB2312");
		} catch (UnsupportedEncodingException e) {
		}
		return sLineString;
	}

	public int GetLineStartTime(int nLine) {
		return ScoreModuleGetLineStartTime(m_ScoreModule_Handle, nLine);
	}

	public int GetLineEndTime(int nLine) {
		return ScoreModuleGetLineEndTime(m_ScoreModule_Handle, nLine);
	}

	public int GetLineStartKey(int nLine) {
		return ScoreModuleGetLineStartKey(m_ScoreModule_Handle, nLine);
	}

	public int GetLineEndKey(int nLine) {
		return ScoreModuleGetLineEndKey(m_ScoreModule_Handle, nLine);
	}

	/**
	 * Keys run from the line's start key to its end key inclusive, so keys 4 to 6 give three
	 * words.
	 */
	public List<LrcWord> GetLineWordArray(int nLine) {

		List<LrcWord> WordList = new ArrayList<LrcWord>();

		int nStartKey = ScoreModuleGetLineStartKey(m_ScoreModule_Handle, nLine);
		int nEndKey = ScoreModuleGetLineEndKey(m_ScoreModule_Handle, nLine);

		for (int iKey = nStartKey; iKey <= nEndKey; iKey++) {
			LrcWord tempWord = new LrcWord();


			byte[] WordData = new byte[20];
			for (int i = 0; i < 20; i++)
				WordData[i] = 0;
			// The native call returns the word's byte length; only that many bytes are copied and
			// decoded as GB2312. If the charset is unsupported, the word text is never set.
			int nWordLen = ScoreModuleGetWordString(m_ScoreModule_Handle, iKey,
					WordData);
			byte[] shortWordData = new byte[nWordLen];
			try {
				System.arraycopy(WordData, 0, shortWordData, 0, nWordLen);
				tempWord.word = new String(shortWordData, "GB2312");
			} catch (UnsupportedEncodingException e) {
			}
			

			tempWord.starttime = ScoreModuleGetWordStartTime(
					m_ScoreModule_Handle, iKey);
			tempWord.lasttime = ScoreModuleGetWordEndTime(m_ScoreModule_Handle,
					iKey) - tempWord.starttime;

			WordList.add(tempWord);
		}

		return WordList;
	}

	public int GetMinPitch() {
		return m_nMinPitch;
	}

	public int GetMaxPitch() {
		return m_nMaxPitch;
	}

	public int InitMicStream(int nSampleRate) {
		ScoreModuleInitMicStream(m_ScoreModule_Handle, nSampleRate);
		return 0;
	}

	public int FinishMicStream() {
		ScoreModuleFinishMicStream(m_ScoreModule_Handle);
		return 0;
	}

	public int SendVoiceSection(byte[] pcmBuffer, int nBufferSize) {
		return ScoreModuleSendVoiceSection(m_ScoreModule_Handle, pcmBuffer,
				nBufferSize);
	}

	/**
	 * Readings at or above m_nMaxPitch + 6, and any reading of zero or below, are replaced by the
	 * last accepted pitch. Only accepted positive readings update m_nLastPitch. With m_nMaxPitch
	 * 60 and a last pitch of 55, a reading of 70 or 0 returns 55, while 58 is returned and stored.
	 */
	public int GetLastPitch() {
		int nPitch = ScoreModuleGetLastPitch(m_ScoreModule_Handle);
		if (nPitch >= m_nMaxPitch + 6) {
			nPitch = m_nLastPitch;
		}
		if (nPitch <= 0) {
			nPitch = m_nLastPitch;
		} else {
			m_nLastPitch = nPitch;
		}

		return nPitch;
	}

	public int GetLastSoundPower() {
		return ScoreModuleGetLastSoundPower(m_ScoreModule_Handle);
	}

	public int GetLastSetenceResult(byte[] resultBuffer) {
		return ScoreModuleGetLastSetenceResult(m_ScoreModule_Handle,
				resultBuffer);
	}

	/**
	 * Creates the engine and returns the handle that every other native method here takes as
	 * nScoreHandle.
	 */
	native int InitScoreModule();
	
	native int UninitScoreModule(int nScoreHandle);

	native int ScoreModuleAnalyzeSong(int nScoreHandle, byte[] mdmBuffer,
			int nBufferLen);

	native int ScoreModuleGetSentenceCount(int nScoreHandle);

	native int ScoreModuleGetLineString(int nScoreHandle, int nLine,
			byte[] lineData);

	native int ScoreModuleGetLineStartTime(int nScoreHandle, int nLine);

	native int ScoreModuleGetLineEndTime(int nScoreHandle, int nLine);

	native int ScoreModuleGetLineStartKey(int nScoreHandle, int nLine);

	native int ScoreModuleGetLineEndKey(int nScoreHandle, int nLine);

	native int ScoreModuleGetWordStartTime(int nScoreHandle, int nKey);

	native int ScoreModuleGetWordEndTime(int nScoreHandle, int nKey);

	native int ScoreModuleGetWordStartKey(int nScoreHandle, int nWord);

	native int ScoreModuleGetWordEndKey(int nScoreHandle, int nWord);

	native int ScoreModuleGetWordString(int nScoreHandle, int nKey,
			byte[] wordData);

	native int ScoreModuleGetWordPitch(int nScoreHandle, int nWord);

	native int ScoreModuleInitMicStream(int nScoreHandle, int nSampleRate);

	native int ScoreModuleFinishMicStream(int nScoreHandle);

	native int ScoreModuleSendVoiceSection(int nScoreHandle, byte[] pcmBuffer,
			int nBufferSize);

	native int ScoreModuleGetLastPitch(int nScoreHandle);

	native int ScoreModuleGetLastSoundPower(int nScoreHandle);

	native int ScoreModuleGetLastSetenceResult(int nScoreHandle,
			byte[] resultBuffer);

	native int Test();
}
