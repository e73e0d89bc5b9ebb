/*
 * Request and result record: the caller sets url, and MyHttpClient fills in requestData with the
 * body and status with a result text.
 */
package net;

public class HttpData {
	public String requestData;
	public String  url;
	public String  flagName;
	public String  status;
}
