/*
 * Pairs a URL string with a mic index; the no-argument constructor leaves the URL null and the
 * index 0 until the setters run.
 */
package norvitec.info;

public class MicUrlInfo {
	
	private String mUrlInfo;
	
	private byte micIndex;

	public MicUrlInfo() {
	}
	
	public MicUrlInfo(String urlInfo,byte micIndex){
		mUrlInfo = urlInfo;
		this.micIndex = micIndex;
	}

	public String getUrlInfo() {
		return mUrlInfo;
	}

	public void setUrlInfo(String urlInfo) {
		this.mUrlInfo = urlInfo;
	}

	public byte getMicIndex() {
		return micIndex;
	}

	public void setMicIndex(byte micIndex) {
		this.micIndex = micIndex;
	}
	
}
