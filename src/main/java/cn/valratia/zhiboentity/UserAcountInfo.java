/*
 * Caches two balance strings for the local user, each fetched from its own remote endpoint and
 * guarded by an UNLOAD/LOADING/LOADED state flag. The getters return the cached text at once ("0"
 * at first). When the value is not yet loaded or a reload is asked for, they store a Runnable and
 * start a request only if none is in flight. A successful parse writes the new value, marks it
 * LOADED and runs the stored Runnable; failures mostly set the flag back to UNLOAD so the next
 * getter call retries. clear() resets both flags without touching the cached values.
 */
package cn.valratia.zhiboentity;

import android.content.Context;

import cn.valratia.manager.AppKernelManager;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAcountInfo {

	
	private String totalVirtualRemain="0";	
	/**
	 * Run after a successful virtual-balance load; each getter call replaces it, so only the most
	 * recent caller is notified.
	 */
	private Runnable	   runVirtul=null;
	
    private  Runnable	   runRealmain=null;
    private String totalRealRmmain = "0";
    /**
     * Load states for the two balances, each holding one of UNLOAD, LOADING or LOADED.
     */
    private int bvirtual = 0 ;
    private int brealmain = 0 ;
    final static  private int UNLOAD = 0;
    final static  private int LOADING = 1;
    final static  private int LOADED = 2;
    
	public UserAcountInfo(){
		
	}
	/**
	 * Overwrites the cached virtual balance locally (150 becomes "150") without changing the load
	 * state or sending a request.
	 */
	public void updateVirtualRemain(long nRemain)
	{
		totalVirtualRemain=""+nRemain;
	}
	
	public void loadUserAcount(Context context)
	{
		// Skipped while a request is in flight or the value is LOADED, so repeated calls send at
		// most one request until the state returns to UNLOAD.
		if( bvirtual ==UNLOAD)
		{
			bvirtual = LOADING;
			RequestParams params = new RequestParams();
		 	params.addBodyParameter("user_id", ""+AppKernelManager.localUserInfo.getAiUserId());
		    params.addBodyParameter("token",  AppKernelManager.localUserInfo.getToken());
		    params.addBodyParameter("reg_mac", ZhiboContext.getMac());
		    ZhiboContext.request(context, "http://api.streaming.example/userinfo/getuserinfo/virtual.html", params, true, new ZhiboContext.IUrlLisnter() {
				
				@Override
				public void onSuc(boolean isSuc, String obj, String code) {
					if(isSuc)
					{
						try {
							// Expects a response whose "data" object has a "price" field; the
							// value is kept as text.
							JSONObject jprice = new JSONObject(obj).getJSONObject("data");
							totalVirtualRemain =  jprice.getString("price");
							bvirtual = LOADED;
							if(runVirtul!=null)
							{
								runVirtul.run();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							bvirtual = UNLOAD;
						}
					}else
					{
						bvirtual = UNLOAD;
					}
				}
				
				@Override
				public void onFailed(String strError) {
				  bvirtual = UNLOAD;
				}
				});
		}   	
	}
	
	/**
	 * Unlike the virtual load, this starts a request whatever the current state; callers gate it
	 * through the getter or through clear().
	 */
	public void InitCrasReMain(Context context)
	{
		brealmain = LOADING;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ""+AppKernelManager.localUserInfo.getAiUserId());
		params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
		params.addBodyParameter("reg_mac", ZhiboContext.getMac());
		ZhiboContext.request(context, "http://api.streaming.example/paycenter/withdrawcash/remain.html", params, true,new ZhiboContext.IUrlLisnter() {

			@Override
			public void onSuc(boolean isSuc, String obj, String code) {
                 if(isSuc)
                 {
                 	 try {
                 		 JSONObject jobj = new JSONObject(obj);
						 // Here "data" itself holds the balance text.
						 totalRealRmmain = jobj.getString("data");
						 brealmain  = LOADED;
						 if(runRealmain!=null)
						 {
							 runRealmain.run();
						 }
					} catch (JSONException e) {
						e.printStackTrace();
					}
                 	 
                 }
                 else
                 {
                	 brealmain  = UNLOAD;
                 }
			}

			@Override
			public void onFailed(String strError) {
                brealmain  = UNLOAD;
			}
		 });
	}
	
	public String getTotalVitualRemain(Context context,Runnable l,boolean breload) {

		// Example: a first call with breload false sees UNLOAD, stores l and sends a request; a
		// second call while LOADING only replaces l; once LOADED, such calls just return the
		// cached value. With breload true the state is forced to UNLOAD, so a new request goes out
		// even while one is in flight.
		if(bvirtual==UNLOAD||bvirtual==LOADING||breload)		
		{
				if(breload)
				{
					bvirtual = UNLOAD;
				}
			 runVirtul=l;
			 if(bvirtual == UNLOAD)
			 {
			     loadUserAcount(context);			   
			 }
		}
		return totalVirtualRemain;
	}
	public void setTotalVirtualRemain(String totalVitualRemain) {
		this.totalVirtualRemain = totalVitualRemain;
		
	}

	public String getTotalRealRmmain(Context context,Runnable l,boolean breload) {
		if(brealmain==UNLOAD||brealmain==LOADING||breload)		
		{
			if(breload)
			{
				brealmain = UNLOAD;
			}
		   runRealmain=l;
			if(brealmain == UNLOAD)
			{
				 
			     InitCrasReMain(context);
			  
			}
		}
		return  totalRealRmmain;
	}
	public void setTotalRealRmmain(String totalRealRmmain) {
		this.totalRealRmmain = totalRealRmmain;
		
	}
	
	public void clear(){
		bvirtual = UNLOAD;
		brealmain =UNLOAD;
	}

}
