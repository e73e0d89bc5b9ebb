/*
 * Runs each anchor request on its own background thread and reports the outcome to the caller's
 * Handler as a Message whose what is one of the MSG_ constants. Each network method sets a
 * per-request boolean, creates the matching result list if one is used, then starts a Runnable.
 * That Runnable POSTs to the live API, parses the reply through UtilJSON, refills the shared list
 * and sends it as msg.obj. The boolean is also the worker's loop condition: the worker clears it
 * on the first non-null reply or after the retry limit, so it must be set before the thread
 * starts. The recent-anchor methods use the local DAO instead of the network.
 */
package cn.valratia.bin;

import android.os.Handler;
import android.os.Message;

import cn.valratia.dao.DaoManager;
import cn.valratia.info.InfoAnchor;
import cn.valratia.info.InfoAnchorClass;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilHttp;
import cn.valratia.util.UtilJSON;
import cn.valratia.util.UtilManager;
import cn.valratia.util.UtilString;
import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 这部分的数据是以主播的数据显示的，如直播类表内的各种分类主播，熱門主播及搜索等
 * 
 */
public class AnchorMsgBin {

	private String TAG = "AnchorMsgBin";
	private boolean isAnchor;
	/**
	 * Loop flags, one per request kind: the public method sets one to true and its worker keeps
	 * requesting while it stays true, then clears it itself.
	 */
	private boolean isAnchorClassInfo = false;
	private boolean isAnchorInfo = false;
	private boolean isAnchorSearch = false;
	private boolean isHotWords = false;
	private boolean isStatue = false;
	private boolean isGetStore = false;
	private boolean isStore=false;
	/**
	 * Result lists kept across requests; workers clear and refill them and hand this same instance
	 * to the Handler, so a receiver holding one sees it change on the next reply of that kind.
	 */
	private List<InfoAnchor> mAnchorStore;
	private List<InfoAnchor> mAnchorStatues;
	private ArrayList<String> mArrHotWords;
	private List<InfoAnchor> mSearchAnchorInfos;
	private List<InfoAnchor> mAnchorInfos;
	private List<InfoAnchorClass> mAnchorClassInfos;
	public static final int ANCHOR_CLASS_INFO = 1, ANCHOR_INFO = 2;
	/**
	 * Message.what codes sent to callers' Handlers; each request kind has one success code and one
	 * failure code.
	 */
	public static final int MSG_ANCHOR_CLASS_SUC = 10000,
			MSG_ANCHOR_CLASS_FAIL = 10001, MSG_ANCHOR_SUC = 10002,
			MSG_ANCHOR_FAIL = 10003, MSG_SEARCH_ANCHOR_SUC = 10004,
			MSG_SEARCH_ANCHOR_FAIL = 10005;
	public static final int MSG_ANCHOR_LATEST = 10006,
			MSG_ANCHOR_LATEST_REMOVE = 10007;
	public static final int MSG_ANCHOR_HOTWORD_SUC = 10008,
			MSG_ANCHOR_HOTWORD_FAIL = 10009;
	public static final int MSG_ANCHOR_STATUE_SUC = 10010,
			MSG_ANCHOR_STATUE_FAIL = 10011;
	public static final int MSG_ANCHOR_STORE_SUC=10012,MSG_ANCHOR_STORE_FAIL=10013;
	public static final int MSG_ANCHOR_GETSTORE_SUC=10014,MSG_ANCHOR_GETSTORE_FAIL=10015;
	/**
	 * Replaced by a new list on every loadLatestAnchor call and then filled by the loader thread.
	 */
	private ArrayList<InfoAnchor> mArrLateAnchor;



	/**
	 * 
	 * 设置主播的收藏。
	 * 
	 * @param uid
	 * @param optype
	 * @param aid
	 */
	public void setStoreAnchor(Handler handler,String uid,String optype, String aid) {
		// Must be true before the thread starts, since AnchorStore requests only while this flag
		// holds.
		isStore=true;
		new Thread(new AnchorStore(handler,uid,optype,aid)){}.start();
	}
	 
	/**
	 * 
	 * 获取主播的收藏状态。
	 * 
	 * @param uid
	 */
	public void getStoreAnchor(Handler handler,String uid) {
		isGetStore=true;
		// Created once and then kept, so every later success hands the same list object to the
		// handler.
		if (mAnchorStore==null) {
			mAnchorStore=new ArrayList<InfoAnchor>();
		}
		new Thread(new AnchorGetStore(handler,uid)){}.start();
	}

	/**
	 * 
	 * 获取主播的状态状态。
	 * 
	 * @param ids
	 */
	public void checkAnchorStatue(Handler handler,String ids) {
		isStatue=true;
		if (mAnchorStatues ==null) {
			mAnchorStatues=new ArrayList<InfoAnchor>();
		}
		new Thread(new AnchorCheckStatue(handler,ids)).start();
	}

	/**
	 * 
	 * 获取搜索热词。
	 * 
	 * @param type
	 */
	public void getHotSearchWord(Handler handler,String type) {
		isHotWords=true;
		if (mArrHotWords==null) {
			mArrHotWords = new ArrayList<String>();
		}
		new Thread(new SearchHotWords(handler,type)).start();
	}

	/**
	 * 
	 * 获取主播分类信息
	 * 
	 * @param ver
	 */
	public void getAnchorClassInfo(Handler handler, String ver) {
		isAnchorClassInfo = true;
		if (mAnchorClassInfos == null) {
			mAnchorClassInfos = new ArrayList<InfoAnchorClass>();
		}
		new Thread(new AnchorClassInfoThread(handler, ver)).start();
	}

	/**
	 * 获取分类主播数据
	 * @param classID
	 * @param index
	 * @param num
	 */
	public void getAnchorInfo(Handler handler, String classID, String ver,
			String index, String num) {
		isAnchorInfo = true;
		if (mAnchorInfos == null) {
			mAnchorInfos = new ArrayList<InfoAnchor>();
		}
		new Thread(new AnchorInfoThread(handler, classID, ver, index, num)).start();
	}

	/**
	 * 根据关键词搜索主播
	 * 
	 * @param index
	 * @param num
	 */
	public void searchAnchor(Handler handler,String key,String index,String num) {
		isAnchorSearch = true;
		if(mSearchAnchorInfos==null)
			mSearchAnchorInfos=new ArrayList<InfoAnchor>();
		new Thread(new SearchAnchorThread(handler,key,index,num)).start();
	}
	/**
	 * 加载最近主播
	 * @param handler
	 */
	public void loadLatestAnchor(Handler handler) {
		// A fresh list each call, so a list already delivered in an earlier message is not cleared
		// by this load.
		mArrLateAnchor=new ArrayList<InfoAnchor>();
		new Thread(new LoadLatestAnchorThread(handler)).start();
	}
	/**
	 * 删除最近主播
	 * @param handler
	 */
	public void removeLatestAnchor(Handler handler,InfoAnchor info) {
		new Thread(new RemoveLatestAnchorThread(handler,info)).start();
	}
	
	/**
	 * Adds or removes a bookmark of aid for uid, with optype telling the server which; replies
	 * with MSG_ANCHOR_STORE_SUC carrying a Boolean, or MSG_ANCHOR_STORE_FAIL.
	 */
	private class AnchorStore implements Runnable{
		Handler handler;
		String uid,optype,aid;
		
		public AnchorStore(Handler handler,String uid, String optype,
				String aid) {
			super();
			this.handler = handler;
			this.uid= uid;
			this.optype = optype;
			this.aid= aid;
		}

		@Override
		public void run() {
			if (Constant.isNetConnect) {
				// Retry counter: on null replies times goes 0, 1, 2, 3, and the fourth null reply,
				// seen with times at 3, ends the loop with a failure, so at most four requests go
				// out, back to back with no delay.
				int times=0;
				while (isStore) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("ac", "1");
					params.put("uid", uid);
					params.put("optype", optype);
					params.put("aid", aid);
					UtilLog.log(TAG, "订阅主播參數：======uid=="+uid+"======optype=="+optype+"======aid=="+aid);
					String json = UtilHttp.queryStringForPost(
							"http://live-api.example:19000/fcgi_bin/op_anchor_bookmarker.fcgi", params);
					UtilLog.log(TAG, "订阅主播json："+json);
					// Any non-null reply ends the loop, whether or not it then parses.
					if (json!=null) {
						isStore=false;
						String[] array=UtilJSON.parseAddAnchor(json);
						UtilLog.log(TAG, Arrays.toString(array));
						// Failure paths send without checking handler, so callers must pass a
						// non-null Handler.
						if (array==null) {
							handler.sendEmptyMessage(MSG_ANCHOR_STORE_FAIL);
							return;
						}
						// array[0] holds the status and array[1] the operation or error text; on
						// success msg.obj is true for "add", false for "del", and stays null for
						// anything else.
						if (array[0].contains("success")) {
							if (handler!=null) {
								Message msg=new Message();
								msg.what=MSG_ANCHOR_STORE_SUC;
								if (array[1].contains("add")) {
									msg.obj=true;
								}else if(array[1].contains("del")){
									msg.obj=false;
								}
								handler.sendMessage(msg);
							}
						}else {
							if (handler!=null) {
								Message msg=new Message();
								msg.what=MSG_ANCHOR_STORE_FAIL;
								// On a non-success status the server's text in array[1] goes to
								// the handler as msg.obj.
								msg.obj=array[1];
								handler.sendMessage(msg);
							}
						}
						
					}else {
						if (times==3) {
							isStore=false;
							handler.sendEmptyMessage(MSG_ANCHOR_STORE_FAIL);
						}
						times++;
					}
				}
			}else {
				// Without a network connection no request is made and failure is sent at once.
				handler.sendEmptyMessage(MSG_ANCHOR_STORE_FAIL);
			}
		}
		
	}
	
	/**
	 * Fetches the anchors bookmarked by uid into mAnchorStore and sends that list with
	 * MSG_ANCHOR_GETSTORE_SUC; a null parse result or four null replies send
	 * MSG_ANCHOR_GETSTORE_FAIL.
	 */
	private class AnchorGetStore implements Runnable {
		Handler handler;
		String uid;
		
		public AnchorGetStore(Handler handler, String uid) {
			super();
			this.handler = handler;
			this.uid=uid;
		}

		@Override
		public void run() {
			if (Constant.isNetConnect) {
				int times=0;
				while (isGetStore) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("ac", "1");
					params.put("uid", uid);
					UtilLog.log(TAG, "获取的订阅主播参数："+uid);
					String json = UtilHttp.queryStringForPost(
							"http://live-api.example:19000/fcgi_bin/get_anchor_bookmarker.fcgi", params);
					UtilLog.log(TAG, "获取的订阅主播json："+json);
					if (json!=null) {
						isGetStore=false;
						List<InfoAnchor> tem = UtilJSON.parseGetAnchor(json);
						if (tem!=null) {
							UtilLog.log(TAG, "获取的订阅主播返回："+tem.size());
							// Clear then addAll keeps the list instance created in getStoreAnchor
							// instead of replacing it.
							mAnchorStore.clear();
							mAnchorStore.addAll(tem);
							if (handler!=null) {
								Message msg=new Message();
								msg.what=MSG_ANCHOR_GETSTORE_SUC;
								msg.obj=mAnchorStore;
								handler.sendMessage(msg);
							}
						}else {
							handler.sendEmptyMessage(MSG_ANCHOR_GETSTORE_FAIL);
						}
						
					}else {
						if (times==3) {
							isGetStore=false;
							handler.sendEmptyMessage(MSG_ANCHOR_GETSTORE_FAIL);
						}
						times++;
					}
				}
			}else {
				handler.sendEmptyMessage(MSG_ANCHOR_GETSTORE_FAIL);
			}
		}
		
	}
	/**
	 * Queries the state of the anchors in ids, passed unchanged as id_list, and refills
	 * mAnchorStatues from the parsed reply.
	 */
	private class AnchorCheckStatue implements Runnable {
		Handler handler;
		String ids;
		
		public AnchorCheckStatue(Handler handler, String ids) {
			super();
			this.handler = handler;
			this.ids=ids;
		}

		@Override
		public void run() {
			if (Constant.isNetConnect) {
				int times=0;
				while (isStatue) {
					HashMap<String, String> params = new HashMap<String, String>();
					UtilLog.log(TAG, "查询主播状态参数："+ids);
					params.put("id_list", ids);
					String json = UtilHttp.queryStringForPost(
							"http://live-api.example:19000/fcgi_bin/check_anchor_state.fcgi", params);
					UtilLog.log(TAG, "获取的主播状态json："+json);
					if (json!=null) {
						isStatue=false;
						List<InfoAnchor> tem = UtilJSON.parseStateAnchorInfo(json);
						// Only a null parse result counts as failure; an empty list is still sent
						// as success.
						if (tem!=null) {
							UtilLog.log(TAG, "主播状态查询返回："+tem.size());
							mAnchorStatues.clear();
							mAnchorStatues.addAll(tem);
							if (handler!=null) {
								Message msg=new Message();
								msg.what=MSG_ANCHOR_STATUE_SUC;
								msg.obj=mAnchorStatues;
								handler.sendMessage(msg);
							}
						}else {
							handler.sendEmptyMessage(MSG_ANCHOR_STATUE_FAIL);
						}
						
					}else {
						if (times==3) {
							isStatue=false;
							handler.sendEmptyMessage(MSG_ANCHOR_STATUE_FAIL);
						}
						times++;
					}
				}
			}else {
				handler.sendEmptyMessage(MSG_ANCHOR_STATUE_FAIL);
			}
		}
		
	}
	/**
	 * Fetches hot search words for type; the reply is split by hand rather than through UtilJSON.
	 */
	private class SearchHotWords implements Runnable {
		Handler handler;
		String type;
		public SearchHotWords(Handler handler,String type) {
			super();
			this.handler = handler;
			this.type=type;
		}

		@Override
		public void run() {
			int times=0;
			if (Constant.isNetConnect) {
				while (isHotWords) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", type);
					String json = UtilHttp.queryStringForPost(
							"http://live-api.example:19000/fcgi_bin/get_hot_words.fcgi", params);
					if (json!=null) {
						isHotWords=false;
						// Trimming first makes json.length() below match the trimmed text, so the
						// substring drops exactly the outer first and last characters.
						json=json.trim();
						UtilLog.log(TAG, "获取的搜索热词数据："+json.trim().substring(1, json.length()-1));
						// Worked example: a reply ["a","b"] becomes "a","b" after the outer
						// characters go, and splitting on commas gives "a" and "b".
						String arrs[]=json.trim().substring(1, json.length()-1).split(",");
						UtilLog.log(TAG, "获取的搜索热词数组："+Arrays.toString(arrs));
						if (arrs!=null&&arrs.length>0) {
							mArrHotWords.clear();
							for (int i = 0; i < arrs.length; i++) {
								// Blank pieces, such as the single empty piece an empty array
								// yields, are skipped.
								if (arrs[i].trim().length()==0) {
									continue;
								}
								// Each piece loses its first and last characters plus any leftover
								// quotes and is then passed to UtilString.decode; for example "a"
								// becomes a.
								mArrHotWords.add(UtilString.decode(arrs[i].trim().substring(1, arrs[i].length()-1).replaceAll("\"", "")));
							}
							if (handler!=null) {
								Message msg=new Message();
								msg.what=MSG_ANCHOR_HOTWORD_SUC;
								msg.obj=mArrHotWords;
								handler.sendMessage(msg);
							}
						}else {
							handler.sendEmptyMessage(MSG_ANCHOR_HOTWORD_FAIL);
						}
					}else {
						if (times==3) {
							isHotWords=false;
							handler.sendEmptyMessage(MSG_ANCHOR_HOTWORD_FAIL);
						}
						times++;
					}
				}
			}else {
				handler.sendEmptyMessage(MSG_ANCHOR_HOTWORD_FAIL);
			}
		}

	}

	/**
	 * Loads the anchor class list; the ver sent is the app's version name rather than the ver
	 * argument, and pid is fixed at 11.
	 */
	private class AnchorClassInfoThread implements Runnable {
		private Handler handler;
		private String ver;

		public AnchorClassInfoThread(Handler handler, String ver) {
			this.handler = handler;
			this.ver = ver;
		}

		@Override
		public void run() {
			if (Constant.isNetConnect) {
				HashMap<String, String> params = new HashMap<String, String>();
				String versionName = UtilManager.getInstance()._utilPhone.getVersionName();
				params.put("ver", versionName);
				params.put("pid", String.valueOf(11));
				UtilLog.log(TAG, "zc AnchorClassInfoThread系统版本：" + versionName);
				int times = 0;
				// params is built once outside the loop, so every retry sends the same request.
				while (isAnchorClassInfo) {
					String json = UtilHttp.queryStringForPost(
							"http://live-api.example:19000/fcgi_bin/get_index.fcgi", params);
					UtilLog.log(TAG, "zc获取主播分类信息json: " + json);
					if (json != null) {
						isAnchorClassInfo = false;
						List<InfoAnchorClass> tem = UtilJSON
								.parseAnchorClassInfo(json);
						// Here, unlike the other workers, an empty list counts as failure.
						if (tem != null && tem.size() > 0) {
							mAnchorClassInfos.clear();
							mAnchorClassInfos.addAll(tem);
							// Sorted by InfoAnchorClass's natural order before sharing, so the
							// copy in Constant.mHomepageClassrs keeps that order.
							Collections.sort(mAnchorClassInfos);
							// Constant.mHomepageClassrs is global state, replaced only when a
							// non-empty list arrives.
							Constant.mHomepageClassrs.clear();
							Constant.mHomepageClassrs.addAll(mAnchorClassInfos);
							if (handler != null) {
								Message msg = new Message();
								msg.what = MSG_ANCHOR_CLASS_SUC;
								msg.obj = mAnchorClassInfos;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(MSG_ANCHOR_CLASS_FAIL);
						}

					} else {
						if (times == 3) {
							isAnchorClassInfo = false;
							handler.sendEmptyMessage(MSG_ANCHOR_CLASS_FAIL);
						}
						times++;
					}
				}
			} else {
				handler.sendEmptyMessage(MSG_ANCHOR_CLASS_FAIL);
			}

		}

	}

	/**
	 * Loads one page of anchors in classID: index picks the page and num goes out as max; like the
	 * class loader it sends the app version name and pid 11 rather than the ver argument.
	 */
	private class AnchorInfoThread implements Runnable {
		Handler handler;
		String index;
		String num;
		String classID;
		String ver;
		

		public AnchorInfoThread(Handler handler,  String classID,
				String ver, String index,String num) {
			this.handler = handler;
			this.classID = classID;
			this.ver = ver;
			this.index = index;
			this.num = num;
		}

		@Override
		public void run() {
			if (Constant.isNetConnect) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("class_id", classID);
				params.put("ver", UtilManager.getInstance()._utilPhone.getVersionName());
				params.put("index", index);
				params.put("max", num);
				params.put("pid", String.valueOf(11));
				UtilLog.log(TAG, "请求主播数据分类ID：" + classID);
				UtilLog.log(TAG, "请求数据页数：" + index);
				int times = 0;
				while (isAnchorInfo) {
					String json = UtilHttp.queryStringForPost(
							"http://live-api.example:19000/fcgi_bin/get_anchors_info.fcgi", params);
					UtilLog.log(TAG, "获取的主播类表json：" + json);
					if (json != null) {
						isAnchorInfo = false;
						List<InfoAnchor> tem = UtilJSON.parseAnchorInfo(json);
						if (tem != null) {
							mAnchorInfos.clear();
							mAnchorInfos.addAll(tem);
							if (handler != null) {
								Message msg = new Message();
								msg.what = MSG_ANCHOR_SUC;
								msg.obj = mAnchorInfos;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(MSG_ANCHOR_FAIL);
						}

					} else {
						if (times == 3) {
							isAnchorInfo = false;
							handler.sendEmptyMessage(MSG_ANCHOR_FAIL);
						}
						times++;
					}
				}
			} else {
				handler.sendEmptyMessage(MSG_ANCHOR_FAIL);
			}

		}

	}

	/**
	 * Searches anchors by key, paged by index and num (sent as max), and refills
	 * mSearchAnchorInfos with the parsed result.
	 */
	private class SearchAnchorThread implements Runnable {
		private Handler handler;
		private String key;
		private String index;
		private String  num;

		public SearchAnchorThread(Handler handler, String key,
				String index, String num) {
			this.handler = handler;
			this.key = key;
			this.index = index;
			this.num = num;
		}

		@Override
		public void run() {
			if (Constant.isNetConnect) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("key", key);
				params.put("index", index);
				params.put("max", num);
				int times = 0;
				while (isAnchorSearch) {
					String json = UtilHttp.queryStringForPost(
							"http://live-api.example:19000/fcgi_bin/search_anchors.fcgi", params);
					UtilLog.log(TAG, "搜索主播返回数据:"+json);
					if (json != null) {
						isAnchorSearch = false;
						List<InfoAnchor> tem = UtilJSON
								.parseSearchAnchorInfo(json);
						if (tem != null) {
							UtilLog.log(TAG, "搜索主播返回数据个数：" + tem.size());
							mSearchAnchorInfos.clear();
							mSearchAnchorInfos.addAll(tem);
							if (handler != null) {
								Message msg = new Message();
								msg.what = MSG_SEARCH_ANCHOR_SUC;
								msg.obj = mSearchAnchorInfos;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(MSG_SEARCH_ANCHOR_FAIL);
						}

					} else {
						if (times == 3) {
							isAnchorSearch = false;
							handler.sendEmptyMessage(MSG_SEARCH_ANCHOR_FAIL);
						}
						times++;
					}
				}
			} else {
				handler.sendEmptyMessage(MSG_SEARCH_ANCHOR_FAIL);
			}

		}

	}
	
	/**
	 * Reads recently viewed anchors from the local database; when localUserInfo is null nothing is
	 * sent, so the handler gets no message at all.
	 */
	private class LoadLatestAnchorThread implements Runnable {
		private Handler handler;

		public LoadLatestAnchorThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			if (AppKernelManager.localUserInfo!=null) {
				long uid;
				// Guests read the rows stored under uid 3; signed-in users read under their own
				// user id.
				if (Constant.isGuest()) {
					uid=3;
				}else {
					uid=AppKernelManager.localUserInfo.getAiUserId();
				}
				mArrLateAnchor.clear();
				// The DAO read runs on this worker thread, off the caller's thread.
				mArrLateAnchor.addAll(DaoManager.getInstance()._daoLateAnchor.getAll(uid));
				UtilLog.log(TAG, "获取数据库内最近主播数据个数："+mArrLateAnchor.size());
				Message msg=new Message();
				msg.what=MSG_ANCHOR_LATEST;
				msg.obj=mArrLateAnchor;
				handler.sendMessage(msg);
			}
		
		}

	}
	
	/**
	 * Deletes info from the recent-anchor table, then sends the same object back with
	 * MSG_ANCHOR_LATEST_REMOVE.
	 */
	private class RemoveLatestAnchorThread implements Runnable {
		private Handler handler;
		InfoAnchor info;
		public RemoveLatestAnchorThread(Handler handler,InfoAnchor info) {
			this.handler = handler;
			this.info=info;
		}

		@Override
		public void run() {
			DaoManager.getInstance()._daoLateAnchor.delete(info);
			Message msg=new Message();
			msg.what=MSG_ANCHOR_LATEST_REMOVE;
			msg.obj=info;
			handler.sendMessage(msg);
		}

	}
}
