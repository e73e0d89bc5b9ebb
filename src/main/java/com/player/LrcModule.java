/*
 * Loads a song's lyric lines from disk and, for scorable files, keeps a ScoreModule that later
 * takes microphone PCM and reports pitch, power and per-sentence results. LoadMdmFile is the entry
 * point: names ending in ".rar" go to LoadRarFile, which decodes the bytes with MyDes and parses
 * them through NoScoreModule, while other files go whole to ScoreModule.AnalyzeSong. Either path
 * fills the shared lyric list on success, but only the score path sets the pitch range and
 * m_bScoreSong. The mic and query methods use the ScoreModule made by an earlier LoadMdmFile call,
 * and Release tears it down.
 */
package com.player;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class LrcModule {

	public  String TAG = "LrcModule";
	
	
	public SongParser  m_SongParser = new SongParser();
	
	public ScoreModule m_ScoreModule;
	
	public boolean m_bScoreSong = false;
	public int m_nMinPitch = 0;
	public int m_nMaxPitch = 0;
	
	public LrcModule(){
		
		
	}
	
	/**
	 * Uninitialises and drops the score engine; a second call does nothing because the field is
	 * nulled.
	 */
	public void Release(){
		if( m_ScoreModule != null ){
			m_ScoreModule.UnInit();
			m_ScoreModule = null;
		}
	}
	
	/**
	 * 加载rar格式的歌词
	 */
	public boolean LoadRarFile(String sFileName){
		FileInputStream rarFileIS;
		boolean bResult = false;
		
		if( sFileName == null ){
			return bResult;
		}
		
		File f = new File(sFileName);  
		if(!f.exists()||f.length()<=0){
			return bResult;
		}
		
		
		try {
			rarFileIS = new FileInputStream(sFileName);
			  
			// available() sizes the input buffer, and the output buffer gets twice that size to
			// hold the decoded bytes.
			int rarFileSize = rarFileIS.available();
			
			byte[] bufferIn = new byte[rarFileSize];
			byte[] bufferOut = new byte[rarFileSize*2];
			rarFileIS.read(bufferIn, 0, rarFileSize);
			
			if(rarFileIS != null)
				rarFileIS.close();
			
			MyDes des = new MyDes();
			
			// DesDecode returns the decoded length, and only that many bytes of bufferOut are
			// copied on for parsing.
			int nRealSize = des.DesDecode(bufferIn, bufferIn.length, bufferIn, bufferOut, bufferOut.length);
			
			byte[] xmlBuffer = new byte[nRealSize];
			
			System.arraycopy(bufferOut, 0, xmlBuffer, 0, nRealSize);
			
			NoScoreModule noScoreModule = new  NoScoreModule();
			
			int lrcLineCount = noScoreModule.parserXmlString2Lrc(xmlBuffer);
			
			// A zero or negative line count leaves m_LrcArray unchanged and reports failure.
			if( lrcLineCount <= 0 ){
				bResult = false;
			}else{
				m_LrcArray = noScoreModule.m_LrcArray;
				bResult = true;
			}
			
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}catch (ArrayIndexOutOfBoundsException e) {
			bResult = false;
		}
		    
		return bResult;
	}
	
	/**
	 * 加载mdm文件
	 * @param sFileName mdm文件路径
	 * @param songId 歌曲ID
	 */
	public boolean LoadMdmFile(String sFileName, long songId){
		
		boolean bResult = false;
		
		int nFileSize = 0;
		
		if( sFileName == null ){
			return bResult;
		}
		
		if ( sFileName.endsWith(".rar")){
			return LoadRarFile(sFileName);
		}
		
		File f = new File(sFileName);  
		if(!f.exists()||f.length()<=0){
			return bResult;
		}
		// The whole file is read in one call, and a read shorter than this size counts as failure.
		nFileSize = (int) f.length();
				
		byte[] mdmBuf = new byte[nFileSize];
		
		try {
			FileInputStream mdmFileIS = new FileInputStream(sFileName);
			
			int nReadSize = mdmFileIS.read(mdmBuf, 0, nFileSize);
			mdmFileIS.close();
			
			if( nReadSize <= 0){
				return bResult;
			}
			if( nReadSize != nFileSize ){
				return bResult;
			}
			
		} catch (IOException e) {
			return bResult;
		}	
		
		// The engine is created and initialised before analysis and stays assigned even when
		// AnalyzeSong returns -1.
		m_ScoreModule = new ScoreModule();
		
		m_ScoreModule.Init();
		
        int nResult = m_ScoreModule.AnalyzeSong( mdmBuf , nFileSize );
        if( nResult == -1 ){
        	bResult = false;
        }else{
        	m_LrcArray =  m_ScoreModule.GetLrcDataArray();
        	m_nMinPitch = m_ScoreModule.GetMinPitch();
        	m_nMaxPitch = m_ScoreModule.GetMaxPitch();
        	
        	m_bScoreSong = true;
        	bResult = true;
        }  
					
		return bResult;
	}
	
	public int InitMicStream( int nSampleRate )
	{
		if( m_ScoreModule  != null ){
			m_ScoreModule.InitMicStream( nSampleRate );
		}
		return 0;
	}
	public int FinishMicStream( ){
		if( m_ScoreModule  != null ){
			m_ScoreModule.FinishMicStream( );
		}
		return 0;
	}
	
	/**
	 * Relies on m_ScoreModule from an earlier LoadMdmFile call on a non-rar file; the buffer goes
	 * straight to it.
	 */
	public int SendVoiceSection( byte[] pcmBuffer,int nBufferSize ){
				
		return m_ScoreModule.SendVoiceSection( pcmBuffer, nBufferSize);
	}

	/**
	 * 取当前用户的音高值
	 */
	public int GetLastPitch(){
		return m_ScoreModule.GetLastPitch();	
	}
	/**
	 * 取当前用户的音强值
	 */
	public int GetLastSoundPower(){
		return m_ScoreModule.GetLastSoundPower();	
	}
	
	public int GetLastSetenceResult(byte[] resultBuffer){
		
		return m_ScoreModule.GetLastSetenceResult( resultBuffer );
	}
	
	
	/**
	 * 已加载的歌词行
	 */
	List<LrcLine> m_LrcArray;
	

	/**
	 * Null until a load succeeds; after that, the list from the last loader that succeeded.
	 */
	public List<LrcLine> GetLrcArray() {

		return m_LrcArray;
	}

	
}
