/*
 * Keeps one shared copy of the live anchor list (the hot list) and of a second list chosen by
 * bGuanzhu, fills them page by page from a URL with the page number appended, and lets a room
 * screen step to the next or previous anchor. requesetNextRoomList throttles requests and resets
 * paging on refresh. getAnchorByLoop then fetches pages into a temporary list and, once its stop
 * condition holds, merges that list into the live list under mLock and posts a Message to the
 * caller's Handler. getNext and getPre walk the hot list from nCurIndex, which loadNextAndPreImage
 * sets, and getNext asks for more pages near the end.
 */
package cn.valratia.zhiboentity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import cn.valratia.activity.custom.MyApplication;
import cn.valratia.zhibo.AllocRoomBin.alloc_room_rs;
import cn.valratia.zhiboentity.UserSet.IUserlisnter;
import cn.valratia.zhiboentity.ZhiboContext.IUrlLisnter;
import cn.valratia.zhiboentity.ZhuboInfo.AnchorInfo;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorListInfo {

	/**
	 * Lazily created single instance, shared by every caller of getInstance and i.
	 */
	private static AnchorListInfo s_Info;
	private Context mContext;
	/**
	 * Hot list: merged from completed loads, kept sorted by aud descending, and the list that
	 * nCurIndex indexes.
	 */
	private List<AnchorInfo> mlstAllAnchorInfo;
	/**
	 * Collects the pages of a hot-list load in progress before they are merged into
	 * mlstAllAnchorInfo; emptied on refresh or when isClear is set.
	 */
	private List<AnchorInfo> mTmpLstAnchorInfo;
	/**
	 * Live list and its page accumulator used instead of the hot-list pair when a request has
	 * bGuanzhu true.
	 */
	private List<AnchorInfo> mlstGuanzhu;
	private List<AnchorInfo> mTmpLstGuanzhu;
	/**
	 * First Handler given to requesetNextRoomList; getNext reuses it for the page loads it starts.
	 */
	private Handler handlerUserInRoom;
	/**
	 * Position of the current anchor in mlstAllAnchorInfo, set by loadNextAndPreImage and read by
	 * getNext and getPre.
	 */
	private int nCurIndex;
	private alloc_room_rs mCurRoom;
	/**
	 * URL of the last non-bGuanzhu request; getNext reuses it to load more hot-list pages.
	 */
	private static String myUrl;
	/**
	 * Refresh flag of the latest request. A merge that sees it true replaces the list contents
	 * through MergeAnchorList and resets it to false; otherwise new pages are only added.
	 */
	private static boolean MyisIfRefresh = true;
	private static final String TAG = "AnchorListInfo";
	/**
	 * Time in milliseconds of the last request that passed the throttle; static, so it is shared
	 * by every instance.
	 */
	private static long nTimeLastGet = 0;
	
	/**
	 * Lock taken around list merges, page resets, bUpdate and the hidden-anchor set.
	 */
	private Object  mLock = new Object();

	
	private AnchorListInfo(Context contxt) {
		mContext = contxt;
		this.mlstAllAnchorInfo = new ArrayList<AnchorInfo>();
		this.mlstGuanzhu = new ArrayList<AnchorInfo>();
		this.mTmpLstAnchorInfo  = new ArrayList<AnchorInfo>();
		this.mTmpLstGuanzhu  = new ArrayList<AnchorInfo>();
		
	}
	
	/**
	 * Creates the instance on the first call with that context and returns the same object
	 * afterwards; a context passed on a later call is ignored.
	 */
	public static AnchorListInfo getInstance(Context context){
		if(s_Info == null){
			s_Info = new AnchorListInfo(context);
		}
		return s_Info;
	}

	public static AnchorListInfo getInstance(){
		return getInstance(MyApplication.application);
	}

	/**
	 * Parses one anchor object of the anchor list replies; a malformed object gives null.
	 */
	public static AnchorInfo paresAnchor(JSONObject obj){
		try {
			return new Gson().fromJson(obj.toString(), AnchorInfo.class);
		} catch (JsonSyntaxException e) {
			UtilLog.log(TAG, e.toString());
			return null;
		}
	}

	/**
	 * Anchor ids to hide, read by isFobbitToShow and removeForbbitToShow under mLock.
	 */
	private Set<Long> mForbbitAnchors = new HashSet<Long>();

	public boolean isFobbitToShow(long anchorId){
		synchronized (mLock) {
			return mForbbitAnchors.contains(anchorId);
		}
	}

	public static AnchorListInfo i(Context context){
		return getInstance(context);
	}

	/**
	 * Parses an anchor list reply ({info:[anchor, ...]}); a malformed reply gives null.
	 */
	public static List<AnchorInfo> parseAnchorList(String data){
		try {
			JSONArray info = new JSONObject(data).getJSONArray("info");
			List<AnchorInfo> list = new ArrayList<AnchorInfo>(info.length());
			for (int i = 0; i < info.length(); i++) {
				AnchorInfo anchor = paresAnchor(info.getJSONObject(i));
				// Anchors that paresAnchor cannot read are skipped, so the result can be shorter
				// than the info array.
				if (anchor != null) {
					list.add(anchor);
				}
			}
			return list;
		} catch (JSONException e) {
			UtilLog.log(TAG, e.toString());
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Removes the anchors that must not be shown from list; true when any was removed.
	 */
	public boolean removeForbbitToShow(List<AnchorInfo> list){
		if (list == null) {
			return false;
		}
		boolean bRemoved = false;
		synchronized (mLock) {
			// An explicit iterator lets matching entries be removed during the walk.
			for (Iterator<AnchorInfo> it = list.iterator(); it.hasNext();) {
				if (mForbbitAnchors.contains(it.next().id)) {
					it.remove();
					bRemoved = true;
				}
			}
		}
		return bRemoved;
	}

	/**
	 * Set by every merge that targets mlstAllAnchorInfo and cleared by isUpdate.
	 */
	private boolean bUpdate = false;

	/**
	 * Read-and-clear: whether the hot list changed since the last call.
	 */
	public boolean isUpdate(){
		synchronized (mLock) {
			boolean b = bUpdate;
			bUpdate = false;
			return b;
		}
	}

	public boolean isEmpty(){
		return mlstAllAnchorInfo.isEmpty();
	}
	
	/**
	 * Linear scan of the hot list: the first match wins, and null means the anchor is not loaded.
	 */
	public AnchorInfo getAnchorByAnchorId(long anchorId){
		for(AnchorInfo it:mlstAllAnchorInfo){
			if(it.id == anchorId){
				return it;
			}
		}
		return null;
	}
	
	/**
	 * Same scan as getAnchorByAnchorId, but it matches roomid.
	 */
	public AnchorInfo getAnchorByRoomId(long roomId){
		for(AnchorInfo it:mlstAllAnchorInfo){
			if(it.roomid == roomId){
				return it;
			}
		}
		return null;
	}
	
	public Bitmap getAnchorBmp(AnchorInfo bmp){
		if(bmp == null){
			return null;
		}
		// Reads the blurred image from the local path that BitmapUtil derives from the anchor id
		// and photo id. decodeFile gives null when the file is missing or unreadable, for instance
		// before a download started by loadAnchorBmp has finished.
		String strPath=BitmapUtil.getBlurImagePath(bmp.id,bmp.phid);

		return BitmapFactory.decodeFile(strPath);
	}
	
	public void loadAnchorBmp(AnchorInfo bmp){
		if(bmp ==null){
			return;
		}
		String strSmallPath = BitmapUtil.getSmallFileName(bmp.id,bmp.phid);
		
		String s= "http://img.liveapp.example/pic/avatar/"+strSmallPath;
		// Starts the blurred-image download for this anchor, with no completion callback.
		BitmapUtil.downloadBlurImage(mContext, bmp.id,bmp.phid,null);
	}
	
	
	
	/**
	 * Only records the position of the anchor with this id in nCurIndex; when no anchor matches,
	 * nCurIndex keeps its old value.
	 */
	public void loadNextAndPreImage(long nUserId){
		if (mlstAllAnchorInfo !=null) {
			for (int i=0;i<mlstAllAnchorInfo.size();i++) {
				AnchorInfo pTmp = mlstAllAnchorInfo.get(i);
				if (pTmp.id ==nUserId) {
					nCurIndex = i;
					break;
				}
			}
		}
	
	}
	
	public alloc_room_rs getCurRoom(){
		return mCurRoom;
	}
	 
	/**
	 * Set by clear; the next successful page reply empties the pending temporary list before
	 * adding its page, then resets the flag.
	 */
	public boolean isClear = false;
	public void clear(){
		synchronized (AnchorListInfo.class) {
			isClear = true;
		}
		
			
	}
	
	public static boolean isMyisIfRefresh() {
		return MyisIfRefresh;
	}
	
	public void requesetNextRoomList(Context context,Handler handler,boolean isIfRefresh,String url,boolean bGuanzhu){
		requesetNextRoomList(context, handler, isIfRefresh, url, bGuanzhu,false);
	}
	
	
	/**
	 * Starts a load of the hot list or of the bGuanzhu list. Within 2000 ms of the previous
	 * request it sends what 0 at once and loads nothing, unless bForce is set. On refresh the
	 * temporary list is emptied and paging restarts at page 1, and the old page count is
	 * remembered so that the loop reloads as many pages as were loaded before.
	 */
	public void requesetNextRoomList(Context context,Handler handler,boolean isIfRefresh,String url,boolean bGuanzhu,boolean bForce){
		
		long nTime = System.currentTimeMillis();
		// at most one request every 2 seconds unless forced
		if (nTime -nTimeLastGet<2000&&bForce == false) {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			return;
		}

		// Only the first handler is kept for getNext's loads.
		if (handlerUserInRoom == null) {
			handlerUserInRoom = handler;
		}
		synchronized (mLock) {
			MyisIfRefresh = isIfRefresh;
			// Only hot-list requests update myUrl, so getNext keeps loading the hot list.
			if (bGuanzhu == false) {
				myUrl = url;
			}

			if (isIfRefresh) {
				if (bGuanzhu == false) {
					mTmpLstAnchorInfo.clear();
					Oldpage = page;
					page = 1;
				}else {
					mTmpLstGuanzhu.clear();	
					OldnpageGuanzhu = npageGuanzhu;
					npageGuanzhu = 1;
				}
			}
		}
		// Stamped only for requests that pass the throttle.
		nTimeLastGet = nTime;
		getAnchorByLoop(context, url, true, handler,bGuanzhu);
		
		
	}
	

	/**
	 * Next hot-list page number to request. Oldpage holds its value before the last refresh, and
	 * getAnchorByLoop compares against it to know when enough pages have been reloaded;
	 * npageGuanzhu and OldnpageGuanzhu do the same for the bGuanzhu list.
	 */
	private int page = 1;
	private int Oldpage = 1;
	private int npageGuanzhu = 1;
	private int OldnpageGuanzhu = 1;
	/**
	 * getNext starts a further load once the current index is within this many entries of the end.
	 */
	public static final int COUNT_LEFT_TO_LOAD = 3;
	/**
	 * Requests one page and calls itself until the pages are delivered. Delivery needs three
	 * things: the incremented page number has reached the old page count, the call is not the
	 * first, and at least 5 anchors have been collected. Example: a refresh after reaching page 4
	 * sets Oldpage to 4 and page to 1. Pages 1, 2 and 3 are fetched and page becomes 4; if 5 or
	 * more anchors were collected, they are merged and what 0 is sent. The first call never
	 * delivers, so at least two pages are requested.
	 */
	private void getAnchorByLoop(final Context context, final String url,
			final boolean bFirst, final Handler handler,final boolean bGuanzhu) {
		
		UtilLog.log("url", url+(bGuanzhu==true ? npageGuanzhu :page));
		ZhiboContext.request(context, url+(bGuanzhu==true ? npageGuanzhu :page), null, false, new IUrlLisnter() {
					
					@Override
					public void onSuc(boolean isSuc, String obj,String code) {
						List<AnchorInfo> lstTmp ;
						// Picks the accumulator and the live list for either the hot list or the
						// bGuanzhu list.
						if (bGuanzhu) {
							lstTmp = mTmpLstGuanzhu;
						}else {
							lstTmp = mTmpLstAnchorInfo;
						}
						List<AnchorInfo> lstTmpRow ;
						if (bGuanzhu) {
							lstTmpRow = mlstGuanzhu;
						}else {
							lstTmpRow = mlstAllAnchorInfo;	
						}
						if(isSuc){
							
							// Locks the class object, the same lock clear uses.
							synchronized (AnchorListInfo.class) {
								if (isClear) {
									lstTmp.clear();
									isClear = false;
								}
							}
							
							UtilLog.log(TAG, obj);
							int nmsg = 0;
							boolean bEndPage = false;
							// The page number advances on every successful reply, including the
							// reply that ends the loop.
							if (bGuanzhu) {
								
								npageGuanzhu++;
								bEndPage = npageGuanzhu>=OldnpageGuanzhu;
							}else {
								
								page++;
								bEndPage = page >=Oldpage;
							}
							
							
							
							Gson gson = new Gson();
							// The whole reply is parsed with Gson into ZhuboInfo, and its info
							// entries are appended to the accumulator.
							ZhuboInfo data = gson.fromJson(obj,ZhuboInfo.class);
							if (data != null && data.info != null) {
								lstTmp.addAll(data.info);
							}
							boolean bSend = false;
							// When any condition fails, the loop goes on to the next page, even
							// after an empty page; only an unsuccessful reply or a failure ends it
							// early.
							if(handler != null&&lstTmp.size()>=5&&bEndPage&&bFirst==false){
								nmsg = 0;
								Message msg = new Message();
								msg.what = nmsg;
								handler.sendMessage(msg);
								synchronized (mLock) {
									if (MyisIfRefresh) {
										// On refresh the accumulator replaces the list contents;
										// otherwise its anchors are merged in and the list is
										// re-sorted.
										MergeAnchorList(lstTmpRow, lstTmp);
										MyisIfRefresh = false;
									}else {
										addNoDuplicate(lstTmpRow, lstTmp,true);
									}
									bSend = true;
								}
							}else {
								UtilLog.log(TAG, "handler为空");
							}

							if (bSend == false) {
								if (handler != null) {
									// Recurses with bFirst false to fetch the next page.
									getAnchorByLoop(context, url, false, handler,bGuanzhu);
								}
							}
							
							
							
						}else{
							// On the first page, an unsuccessful reply sends what 1 and leaves the
							// live list untouched. On a later page it merges whatever was
							// collected and sends what 0.
							int nmsg = bFirst ? 1 : 0;
							
							if(handler != null){
								Message msg = new Message();
								msg.what = nmsg;
								if (nmsg == 0) {
									synchronized (mLock) {
										if (MyisIfRefresh) {
											MergeAnchorList(lstTmpRow, lstTmp);
											MyisIfRefresh = false;
										}else {
											
											addNoDuplicate(lstTmpRow, lstTmp,true);
										}
										
										
									}
								}
								
								handler.sendMessage(msg);
							}
						}
					}

					@Override
					public void onFailed(String strError) {
						UtilLog.log(TAG, strError);
						List<AnchorInfo> lstTmp ;
						if (bGuanzhu) {
							lstTmp = mTmpLstGuanzhu;
						}else {
							lstTmp = mTmpLstAnchorInfo;
						}
						List<AnchorInfo> lstTmpRow ;
						if (bGuanzhu) {
							lstTmpRow = mlstGuanzhu;
						}else {
							lstTmpRow = mlstAllAnchorInfo;	
						}
						// Same outcome as an unsuccessful reply: what 1 on the first page,
						// otherwise the collected pages are merged and what 0 is sent.
						int nmsg = bFirst ? 1 : 0;
						
						if(handler != null){
							Message msg = new Message();
							msg.what = nmsg;
							
							if (nmsg == 0) {
								synchronized (mLock) {
									if (MyisIfRefresh) {
										MergeAnchorList(lstTmpRow, lstTmp);
										MyisIfRefresh = false;
									}else {
										
										addNoDuplicate(lstTmpRow, lstTmp,true);
									}
									
								}
								
							}
							
							
							handler.sendMessage(msg);
						}
					}
				});
	}
	
	/**
	 * Makes srcList match newList while keeping existing objects. Entries absent from newList are
	 * dropped, matches are updated in place, new anchors are appended, and then the list is
	 * sorted. Example: src [A, B, C] with new [B, D] gives lstOld [A, C], then [A, B, C, D] with B
	 * updated, then [B, D] ordered by aud.
	 */
	private void MergeAnchorList(List<AnchorInfo> srcList,List<AnchorInfo> newList){
		bUpdate |= srcList == mlstAllAnchorInfo;
		// An empty list has nothing to drop, so the new anchors are simply added.
		if (srcList.size()<=0) {
			addNoDuplicate(srcList, newList, false);
		}else {
			
			List<AnchorInfo> lstOld = new ArrayList<AnchorInfo>(srcList);
			lstOld.removeAll(newList);
			addNoDuplicate(srcList, newList,false);
			srcList.removeAll(lstOld);
		}
		
		Collections.sort(srcList, mComparator);
	}

	/**
	 * For each new anchor, looks for an equal one in srcList using equals. A match is overwritten
	 * with set, so the existing object stays in the list; otherwise the anchor is appended. The
	 * scan is nested, so its cost grows with both list sizes.
	 */
	private void addNoDuplicate(List<AnchorInfo> srcList,List<AnchorInfo> newList,boolean isNeasSort){
		bUpdate |= srcList == mlstAllAnchorInfo;

		for (AnchorInfo anchorInfo : newList) {
			boolean bFind =false;
			for (int i = 0; i < srcList.size(); i++) {
				
				AnchorInfo oldAnchroInfo = srcList.get(i);
				if (anchorInfo.equals(oldAnchroInfo)) {
					bFind = true;
					oldAnchroInfo.set(anchorInfo);
					break;
				}
			}
			if (bFind == false) {
				srcList.add(anchorInfo);
			}
		}
		if (isNeasSort) {
			Collections.sort(srcList, mComparator);
		}
	
	}
	
	private IUserlisnter ionGetUser = new IUserlisnter() {

		@Override
		public void onStateError(String code) {
			
		}

		@Override
		public void onSuc(UserInfo user) {
			// user_id and photo_num arrive as strings; valueOf throws NumberFormatException for
			// non-numeric values.
			long nUserId = Long.valueOf(user.data.user_id) ;
			int nPhoto = Integer.valueOf(user.data.photo_num);
			String strSmallPath = BitmapUtil.getSmallFileName(nUserId,nPhoto);
			
			String s= "http://img.liveapp.example/pic/avatar/"+strSmallPath;
			BitmapUtil.downloadBlurImage(mContext, nUserId,nPhoto,null);
		}
	};
	
	public Bitmap getNextBlur(Context context){
		// getNext may start a further page load as a side effect.
		AnchorInfo tmp = getNext(context);
		if(tmp !=null){
			getAnchorBmp(tmp);
		}
		return null;
	}
	
	public Bitmap getPreBlur(){
		AnchorInfo tmp = getPre();
		if(tmp !=null){
			getAnchorBmp(tmp);
		}
		return null;
	}
	
	
	/**
	 * Returns the anchor after nCurIndex, or null at the end, without advancing nCurIndex. Near
	 * the end it also starts a non-refresh load. Example: with 20 anchors and nCurIndex 18, it
	 * returns entry 19 and requests more because 18 > 17; with nCurIndex 17 it returns entry 18
	 * and makes no request. Any exception gives null.
	 */
	public AnchorInfo getNext(Context context){
		try {
			if (nCurIndex+1>=mlstAllAnchorInfo.size()) {
				return null;
			}else {
				AnchorInfo info =mlstAllAnchorInfo.get(nCurIndex+1);
				if (nCurIndex > mlstAllAnchorInfo.size()-COUNT_LEFT_TO_LOAD) {
					requesetNextRoomList(context, handlerUserInRoom, false, myUrl,false);
				}
				return info;
			}
		} catch (Exception e) {
	       return null;  
		}
		
	}
	
	
	
	/**
	 * Returns the anchor before nCurIndex; at index 0 it wraps around to the last anchor.
	 */
	public AnchorInfo getPre(){
		AnchorInfo info = null;
		if (nCurIndex>=1) {
			info =mlstAllAnchorInfo.get(nCurIndex-1);
			if (nCurIndex<=COUNT_LEFT_TO_LOAD) {
			}
		}else {
			info = mlstAllAnchorInfo.get(mlstAllAnchorInfo.size()-1);
		}
		
		
		
		return info;
	}
	
	public alloc_room_rs getNextRoom(Context context){
		AnchorInfo tmp = getNext(context);
		if(tmp !=null){
			return new alloc_room_rs(tmp);
		}else{
			return null;
		}
	}
	
	public alloc_room_rs getPreRoom(){
		AnchorInfo tmp = getPre();
		if(tmp !=null){
			return new alloc_room_rs(tmp);
		}else{
			return null;
		}
	}
	

	/**
	 * Orders by aud, highest first. Equal aud compares as 0, and Collections.sort is stable, so
	 * ties keep their current order.
	 */
	Comparator<AnchorInfo> mComparator = new Comparator<AnchorInfo>() {
		
		@Override
		public int compare(AnchorInfo lhs, AnchorInfo rhs) {
			if(lhs.aud< rhs.aud){
				return 1;
			}else if(lhs.aud==rhs.aud){
				return 0;
			}else{
				return -1;
			}
		}
	};
	
	
	
	/**
	 * Returns the live list itself, not a copy, so callers see later merges.
	 */
	public List<AnchorInfo> getLstAllAnchorInfo() {
		return mlstAllAnchorInfo;
	}
	
	public List<AnchorInfo> getLstGuanZhu() {
		return mlstGuanzhu;
	}

	
	
}
