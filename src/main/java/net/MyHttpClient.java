/*
 * Singleton that queues HttpData requests in two priority queues and runs one blocking HTTP GET
 * per render call. It reports each result to its listeners as an HttpEvent of type HTTP_GET_DATA
 * or HTTP_GET_FAILD. The constructor adds the instance to RenderManager's http renderer, so the
 * queues drain only as that renderer calls render. Results are written into the same HttpData
 * object that was passed to load.
 */
package net;

import com.zalveren.jsframework.events.EventDispatcher;
import com.zalveren.jsframework.events.HttpEvent;

import java.net.SocketTimeoutException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class MyHttpClient extends EventDispatcher implements IRender {
   
	/**
	 * Levels are queue indexes, and queue 0 is drained before queue 1.
	 */
	public static int LEVEL_HIGH = 0;
	public static int LEVEL_LOW = 1;
	private static MyHttpClient myhttpclient = null;
	private Vector<Vector<HttpData>> httpTask = new Vector<Vector<HttpData>>();	
    
    private MyHttpClient(){
		httpTask.add(new Vector<HttpData>());
		httpTask.add(new Vector<HttpData>());
			
    	RenderManager.getHttpRender().addRender(this);	
    }
    
    /**
     * The first call creates the instance, which also starts its rendering.
     */
    public static MyHttpClient getInstance(){
    	if(myhttpclient==null){
    		myhttpclient = new MyHttpClient();
    	} 
    	return myhttpclient;
    }
    
    /**
     * Empties both queues. getInstance must already have been called, since this reads the
     * instance field directly.
     */
    public static void clean(){
    	for(int i=0;i<myhttpclient.httpTask.size();i++){
    		myhttpclient.httpTask.get(i).clear();
    	}
    }

   // runs one pending request, taking the highest priority queue first
   private void doHttpTask(){
	    // Only the removal is locked on its queue. The request itself runs outside the lock.
	    if(httpTask.size()>0){
	    	for(int i=0;i<httpTask.size();i++){
	    		HttpData data = null;
	    		synchronized(httpTask.get(i)){
	    			if(httpTask.get(i).size()>0) data = httpTask.get(i).remove(0);
	    		}
	    		if(data!=null){
	    		   loadbyget(data);
	    		   return;
	    		}
	    	}
	    }
	    
   }

	/**
	 * A level that is not below the queue count is ignored.
	 */
	public void load(HttpData url,int level) {
		if(level<httpTask.size())
		httpTask.get(level).add(url);
	}
	
	public void load(HttpData url) {
		load(url,LEVEL_LOW);
	}
	
	/**
	 * Uses a new client per request with a 5 s connect and 6 s read timeout. Any exception becomes
	 * HTTP_GET_FAILD with the exception text as status.
	 */
	private void loadbyget(HttpData httpData) {
		DefaultHttpClient        httpClient = null;
		HttpGet   getMethod = null;
		try
		{
			getMethod        = new HttpGet(httpData.url);
			httpClient       = new DefaultHttpClient(new BasicHttpParams());
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
			HttpResponse  httpResponse = httpClient.execute(getMethod);
			// Only 200 counts as success. Any other code fails without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				httpData.requestData = strResult;
				httpData.status      = "成功";
				dispatchEvent(new HttpEvent(this,HttpEvent.HTTP_GET_DATA,httpData));
	        }else{
	        	 httpData.status      = "请求错误";
	        	 dispatchEvent(new HttpEvent(this,HttpEvent.HTTP_GET_FAILD,httpData));
	        }
		}catch (SocketTimeoutException err){	
			  httpData.status      = err.toString();
			  dispatchEvent(new HttpEvent(this,HttpEvent.HTTP_GET_FAILD,httpData));
		}catch (Exception asyncError){		
			  httpData.status      = asyncError.toString();
			  dispatchEvent(new HttpEvent(this,HttpEvent.HTTP_GET_FAILD,httpData));
		}finally{
			    // Ends the request and shuts down this request's own client whether it succeeded
			    // or not.
			    if(getMethod!=null)getMethod.abort();
			  	if(httpClient!=null)httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public void render() {
		doHttpTask();
	}
}
