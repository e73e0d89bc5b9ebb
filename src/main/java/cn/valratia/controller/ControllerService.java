/*
 * Runs an Android background service that owns one worker thread and a static task queue, and
 * routes each InfoTask by its integer taskType to a method on one of the bins held by BinManager.
 * Callers hand tasks to the static addTask, which starts a new thread at once for room logout and
 * type 30 and otherwise appends to the queue and wakes the worker through the shared lock object.
 * The worker runs queued tasks one at a time in order and waits on the lock when the queue is
 * empty. It stops once onUnbind or onDestroy clears isRunning. After each pass it also sends an
 * alive report if a minute has passed. onCreate has to run before addTask's direct-thread types
 * are used, since that is where BinManager is fetched.
 */
package cn.valratia.controller;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.valratia.bin.BinManager;
import cn.valratia.info.InfoAnchor;
import cn.valratia.info.InfoCheckUserId;
import cn.valratia.info.InfoRoom;
import cn.valratia.info.InfoTask;
import cn.valratia.info.InfoTaskRedBag;
import cn.valratia.info.InfoTaskUseCard;
import cn.valratia.zhiboutil.UserReport;
import cn.valratia.zhiboutil.UtilLog;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ControllerService extends Service implements Serializable
{
	private static final String TAG= ControllerService.class.getSimpleName();
	/**
	 * Static so that the static addTask can reach it. It stays null until onCreate assigns it, so
	 * the two task types that addTask runs on their own threads need a created service.
	 */
	private static BinManager _binManager;
	/**
	 * Returned to every client by onBind; clients call getService on it to reach this running
	 * instance.
	 */
	private ServiceBinder binder = new ServiceBinder();
	/**
	 * Set to the service itself in onCreate and passed to the bins that take a Context, and to the
	 * alive report.
	 */
	private Context _context;
	/**
	 * The worker loop checks this between tasks. After onUnbind clears it, a worker blocked in
	 * wait() exits when the next queued task or onDestroy wakes it.
	 */
	private boolean isRunning;
	/**
	 * Baseline for the alive report, first set in onCreate, so the earliest report comes about 60
	 * seconds after creation.
	 */
	private long timecurrentTimeMillis;
	/**
	 * Guards only the wait/notify handshake between addTask, onDestroy and the worker; the
	 * concurrent queue is read outside it except for the emptiness re-check before waiting.
	 */
	public final static Object lock = new Object();
	/**
	 * Static, so tasks added while no service instance exists stay queued and the next worker
	 * started by onCreate runs them in FIFO order.
	 */
	private static ConcurrentLinkedQueue<InfoTask> taskQuene = new ConcurrentLinkedQueue<InfoTask>();

	/**
	 * Overwritten by every addTask call with the latest task, whatever its type, including the
	 * types that skip the queue.
	 */
	private static InfoTask mInfo;
	@Override
	public IBinder onBind(Intent intent)
	{
		UtilLog.log(TAG, "ControllerService onBind");
		return binder;
	}

	@Override public void onCreate()
	{
		super.onCreate();
		UtilLog.log(TAG, "ControllerService onCreate"); 
		_context = this;
		// Has to be true before the worker starts, or its loop ends on the first check.
		isRunning = true;
		_binManager = BinManager.getInstance();
		timecurrentTimeMillis = System.currentTimeMillis();
		// Starts one worker per onCreate. It reads this instance's isRunning, so it runs until
		// onUnbind or onDestroy clears the flag.
		new Thread(new TaskThread()).start();
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		UtilLog.log(TAG, "ControllerService onDestroy");
		// Clearing the flag and notifying under the lock means the worker either sees false in its
		// guarded check or is already waiting and gets woken, so it cannot fall asleep after the
		// last wakeup. notifyAll wakes every thread waiting on the static lock, and each one then
		// re-checks its own flag.
		synchronized (lock)
		{
			isRunning = false;
			lock.notifyAll();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		UtilLog.log(TAG, "ControllerService onStartCommand");
		// Returns the default start mode of Service; the intent is not read.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		UtilLog.log(TAG, "ControllerService onUnbind");
		isRunning = false;
		return super.onUnbind(intent);
	}
	
	/**
	 * Callable from any thread, because the queue is a ConcurrentLinkedQueue and the wakeup is
	 * done under the lock. The direct-thread branches dereference _binManager, so they need
	 * onCreate to have run, while queued types only need a service to be created at some later
	 * point.
	 */
	public static void addTask(InfoTask info)
	{
		mInfo = info;
		// room logout and login run on their own threads instead of the task queue
		if(info.taskType == TaskManager.TYPE_ROOM_LOGOUT)
		{
			new Thread(){
				public void run(){
					// The new thread reads _binManager when it starts running, so it must already
					// be set by then.
					_binManager._roomBin.logoutRoom(info.handler);
				};
			}.start();
		}else if(info.taskType == 30){
			
			new Thread(){
				public void run(){
					// taskObj must be an Object[] with the InfoRoom at index 0 and a String at
					// index 1. A wrong shape throws inside this thread, outside the worker's
					// catch.
					Object[] tempObj = (Object[]) info.taskObj;
					_binManager._roomBin.loginRoom(info.handler,(InfoRoom)tempObj[0],(String)tempObj[1]);
				};
			}.start();
		}else
		{
			// The task is added before the lock is taken. The worker re-checks emptiness inside
			// the lock before waiting, so an add that lands between its first check and its wait
			// is still seen.
			taskQuene.add(info);
			synchronized (lock)
			{
				// Wakes one thread waiting on the lock, which here is the worker. If the worker is
				// busy, nothing waits and the task is picked up on its next pass.
				lock.notify();
			}
		}
	}
	
	/**
	 * Sole consumer of the queue. Each pass runs at most one task, synchronously on this thread,
	 * so a slow bin call delays every task queued behind it.
	 */
	private class TaskThread implements Runnable
	{
		@Override
		public void run()
		{
			while (isRunning)
			{
				UtilLog.log("ControllerService", "ControllerService");
				try
				{
					InfoTask info;
					// poll returns null on an empty queue, so both an empty check and a null poll
					// fall through to the waiting branch.
					if (!taskQuene.isEmpty() && (info = taskQuene.poll()) != null)
					{
						// taskType picks the bin method and taskObj carries its arguments, cast to
						// whatever type each case expects. A mismatched cast or array shape throws
						// an exception that the outer catch logs before the loop goes on.
						switch (info.taskType)
						{
						// -----------------------房间消息队列-------------------------------
						case 21:
							UtilLog.log(TAG, "Task TYPE_ROOM_GETROOM......");
							_binManager._roomMsgBin.loadRoom(info.handler, (Integer) info.taskObj);
							break;
						case 27:
							UtilLog.log(TAG, "Task TYPE_ROOM_FINDBYID......");
							_binManager._roomMsgBin.findRoomById(info.handler, (Integer) info.taskObj);
							break;
						case 28:
							UtilLog.log(TAG, "Task TYPE_ROOM_FINDBYNAME......");
							_binManager._roomMsgBin.findRoomByName(info.handler, (String) info.taskObj);
							break;
						case 22:
							UtilLog.log(TAG, "Task TYPE_ROOM_HOTUSER......");
							_binManager._roomMsgBin.loadHotUser(info.handler);
							break;
						case 24:
							UtilLog.log(TAG, "Task TYPE_ROOM_LATEST......");
							_binManager._roomMsgBin.loadLatestRoom(info.handler);
							break;
						case 29:
							UtilLog.log(TAG, "Task TYPE_ROOM_LATEST_REMOVE......");
							_binManager._roomMsgBin.removeLatestRoom(info.handler, (InfoRoom) info.taskObj);
							break;
						case 23:
							UtilLog.log(TAG, "Task TYPE_ROOM_STORE......");
							_binManager._roomMsgBin.loadStoreRoom(info.handler);
							break;
						case 30:
							UtilLog.log(TAG, "Task TYPE_ROOM_LOGIN......");
							Object[] tempObjLogin = (Object[]) info.taskObj;
							_binManager._roomBin.loginRoom(info.handler, (InfoRoom) tempObjLogin[0], (String) tempObjLogin[1]);
							break;
						case TaskManager.TYPE_ROOM_LOGOUT:
							UtilLog.log(TAG, "Task TYPE_ROOM_LOGOUT......");
							_binManager._roomBin.logoutRoom(info.handler);
							break;
						case 32:
							UtilLog.log(TAG, "Task TYPE_ROOM_AFTERLOGINED......");
							_binManager._roomBin.afterLogined(info.handler, (Long) info.taskObj);
							break;
						case 41:
							UtilLog.log(TAG, "Task TYPE_ROOM_SEND_MSG......");
							_binManager._roomInBin.sendMsg(info.handler, (String) info.taskObj);
							break;
						case 42:
							UtilLog.log(TAG, "Task TYPE_ROOM_HIDE_CHANGE......");
							_binManager._roomInBin.userHideChange(info.handler);
							break;
						case 43:
							UtilLog.log(TAG, "Task TYPE_ROOM_STORE_CHANGE......");
							Object[] tempObj1 = (Object[]) info.taskObj;
							// Expects taskObj as Object[]{Boolean, Integer}.
							_binManager._roomInBin.roomStoreChange_new(info.handler, (Boolean) tempObj1[0], (Integer) tempObj1[1]);
							break;
						case 33:
							UtilLog.log(TAG, "Task TYPE_ROOM_INITHANDLER......");
							_binManager._roomInBin.initHandler_new(info.handler);
							break;	
						case 36:
							UtilLog.log(TAG, "Task TYPE_ROOM_INITHANDLERRECONNECTED......");
							_binManager._roomInBin.initHandlerReconnected(info.handler);
							break;	
						case 58:
							UtilLog.log(TAG, "Task TYPE_ROOM_NETCHANGE......");
							_binManager._roomInBin.netChange3G(info.handler);
							break;	
						case 34:
							UtilLog.log(TAG, "Task TYPE_ROOM_RELEASEHANDLER......");
							_binManager._roomInBin.releaseHandler();
							break;
						case TaskManager.TYPE_ROOM_MEIDA_OPEN:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_OPEN......");
							_binManager._roomInBin.openAvsMeida(info.handler);
							break;
						case 52:
							System.out.println("当前线程名称========ControllService=====closeMedia========"+Thread.currentThread().getName());
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_CLOSE......");
							_binManager._roomInBin.closeMedia();
							break;
						case 55:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_CHANGEMIC......");
							// Expects an int[] with at least two entries, passed in order.
							int[] tempInt = (int[]) info.taskObj;
							_binManager._roomInBin.changeAvsMic(tempInt[0], tempInt[1]);
							break;
						case 56:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_OPENAUDIO......");
							_binManager._roomInBin.openAvsAudio((Integer) info.taskObj);
							break;	
						case 57:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_CLOSEAUDIO......");
							_binManager._roomInBin.pauseAvsAudio((Integer) info.taskObj);
							break;
							
						case TaskManager.TYPE_ROOM_MEIDA_OPENVIDEO:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_OPENVIDEO......");
							_binManager._roomInBin.openAvsVideo((Integer) info.taskObj);
							break;	
						case 54:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_CLOSEVIDEO......");
							_binManager._roomInBin.pauseAvsVideo((Integer) info.taskObj);
							break;
						case TaskManager.TYPE_ROOM_MEIDA_CREATEMIC:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_CREATEMIC......");
							_binManager._roomInBin.createAvsMicIndex((Integer) info.taskObj);
							break;
						case 62:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_CLOSEMIC......");
							_binManager._roomInBin.closeAvsMic((Integer) info.taskObj);
							break;
						case TaskManager.TYPE_ROOM_MEIDA_SEND_VIDEO:
							// The frame bytes arrive wrapped together with a key-frame flag.
							InfoTask.MediaData mData = (InfoTask.MediaData) info.taskObj;
							byte[] videodata = (byte[]) mData.getObjData();
							UtilLog.log("AvcEncoder", "SendAvsVideoFrameSL begin");
							// The timestamp is the time the worker dequeues the frame, not the
							// time the frame was queued.
							_binManager._roomInBin.sendVideo(0L, videodata, System.currentTimeMillis(), mData.isbKeyFrame());
							UtilLog.log("AvcEncoder", "SendAvsVideoFrameSL end");
							break;
						case TaskManager.TYPE_ROOM_MEIDA_SEND_AUDIO:
							byte[] audiodata = (byte[]) info.taskObj;
							UtilLog.log("SEND AUDIO DATA", "data");
							// As with video, the audio timestamp is taken at dispatch time.
							_binManager._roomInBin.sendAudio(0L, audiodata, System.currentTimeMillis());
							break;
						case TaskManager.TYPE_ROOM_MEIDA_CONN_AVS:
							UtilLog.log(TAG, "Task TYPE_ROOM_MEIDA_CONN_AVS......");
							_binManager._roomInBin.queryConnAvs(info.handler);;
							break;
						case 59:
							UtilLog.log(TAG, "Task TYPE_ROOM_APPLYMIC......");
							_binManager._roomInBin.applyMic();
							break;
						case 60:
							UtilLog.log(TAG, "Task TYPE_ROOM_GETRECOMMENDROOM......");
							_binManager._roomMsgBin.loadRecommendRoom(info.handler, (String)info.taskObj);
							break;
						case 45:
							UtilLog.log(TAG, "Task TYPE_ROOM_SEND_GIFT......");
							Object[] tempObj5 = (Object[]) info.taskObj;
							// Expects a six-element Object[] laid out as Long, Integer, String,
							// Integer, Integer, Boolean.
							_binManager._roomInBin.sendGift(info.handler, (Long)tempObj5[0],
									(Integer)tempObj5[1], (String)tempObj5[2],(Integer)tempObj5[3],(Integer)tempObj5[4],(Boolean)tempObj5[5]);
							break;
						case 209:
							UtilLog.log(TAG, "Task TYPE_ROOM_JUBAO......");
							Object[] tempObj6 = (Object[]) info.taskObj;
							// Element 4 may be null, since casting null to File succeeds; a
							// missing file is then passed on as null.
							if(((File)tempObj6[4]) != null)
							{
								_binManager._roomInBin.juBaoUser(info.handler, (Long)tempObj6[0],
										(Long)tempObj6[1], (String)tempObj6[2],(Long)tempObj6[3], (File)tempObj6[4]);
							}
							else
							{
								_binManager._roomInBin.juBaoUser(info.handler, (Long)tempObj6[0],
										(Long)tempObj6[1], (String)tempObj6[2],(Long)tempObj6[3], null);
							}
							break;
						case 40:
							UtilLog.log(TAG, "Task TYPE_ROOM_SEND_FLOWER......");
							Object[] tempObj2 = (Object[]) info.taskObj;
							_binManager._roomInBin.sendFlower(info.handler, (Long) tempObj2[0], (Integer) tempObj2[1]);
							break;
						case 46:
							UtilLog.log(TAG, "Task TYPE_ROOM_WAGE_MSG......");
							Object[] tempObj3 = (Object[]) info.taskObj;
							_binManager._roomMsgBin.wageMsg(info.handler, (Long) tempObj3[0], (Long) tempObj3[1]);
							break;
						case 47:
							UtilLog.log(TAG, "Task TYPE_ROOM_WAGE_GET......");
							Object[] tempObj4 = (Object[]) info.taskObj;
							_binManager._roomMsgBin.wageGet(info.handler, (Long) tempObj4[0],(Long) tempObj4[1]);
							break;
						case 20:
							UtilLog.log(TAG, "Task TYPE_ROOM_GETROOMTHEME......");
							_binManager._roomMsgBin.loadRoomTheme(info.handler);
							break;
						case 48:
							UtilLog.log(TAG, "Task TYPE_ROOM_360CLEAN_APK......");
							// Passes the service Context, as case 163 does below.
							_binManager._roomMsgBin.clean360Url(info.handler,_context);
							break;
						case 25:
							UtilLog.log(TAG, "Task TYPE_ROOM_TTL......");
							_binManager._roomMsgBin.loadRoomTTL();
							break;
						case 44:
							UtilLog.log(TAG, "Task TYPE_ROOM_SEND_MSG_PRIVATE......");
							Object[] tempObj8 = (Object[]) info.taskObj;
							_binManager._roomInBin.sendMsgPrivate(info.handler, (String)tempObj8[0], (Boolean)tempObj8[1],(Long)tempObj8[2]);
							break;
						case 163:
							UtilLog.log(TAG, "Task TYPE_DATASHEET_LOAD......");
							_binManager._roomMsgBin.loadDatasheet(info.handler,_context);
							break;
						case 26:
							UtilLog.log(TAG, "Task TYPE_ACTIVITYLIST......");
							_binManager._roomMsgBin.loadActivityList(info.handler);
							break;
							// -----------------------首页消息队列-------------------------------
						case 100:
							UtilLog.log(TAG, "Task TYPE_PIAZZA_HOTROOM......");
							_binManager._roomMsgBin.loadHotRoom(info.handler);
							break;
						case 101:
							UtilLog.log(TAG, "Task TYPE_PIAZZA_APPLIST......");
							_binManager._roomMsgBin.loadAppList(info.handler);
							break;
							// -----------------------排行榜消息队列-------------------------------
						case 102:
							UtilLog.log(TAG, "Task TYPE_CHARTS_RICH......");
							_binManager._roomMsgBin.getChartsByRich(info.handler, (String) info.taskObj);
							break;
						case 103:
							UtilLog.log(TAG, "Task TYPE_CHARTS_GIFT......");
							_binManager._roomMsgBin.getChartsByGift(info.handler, (String) info.taskObj);
							break;
						case 104:
							UtilLog.log(TAG, "Task TYPE_CHARTS_PERSON......");
							_binManager._roomMsgBin.getChartsByPerson(info.handler, (String) info.taskObj);
							break;
						case 105:
							UtilLog.log(TAG, "Task TYPE_CHARTS_HONGBAO......");
							_binManager._roomMsgBin.getChartsByHongBao(info.handler, (String) info.taskObj);
							break;
						case 9:
							UtilLog.log(TAG, "Task TYPE_USER_STATECHANGE......");
							_binManager._userStatusChangeBin.initHandler(info.handler);
							break;
						// -----------------------主播消息队列-------------------------------
						case 199:
							_binManager._anchorMsgBin.loadLatestAnchor(info.handler);
							break;
						case 198:
							String[] tempStr = (String[]) info.taskObj;
							// Expects a String[] of at least three entries, passed in order; case
							// 197 expects four.
							_binManager._anchorMsgBin.searchAnchor(info.handler, tempStr[0], tempStr[1], tempStr[2]);
							break;
						case 200:
							_binManager._anchorMsgBin.removeLatestAnchor(info.handler, (InfoAnchor) info.taskObj);
							break;
						case 197:
							UtilLog.log(TAG, "Task TYPE_ANCHOR_INFO......");
							String[] tempStr1 = (String[]) info.taskObj;
							_binManager._anchorMsgBin.getAnchorInfo(info.handler, tempStr1[0], tempStr1[1], tempStr1[2], tempStr1[3]);
							break;
						case 196:
							_binManager._anchorMsgBin.getAnchorClassInfo(info.handler, (String) info.taskObj);
							break;
						case 201:
							_binManager._anchorMsgBin.getHotSearchWord(info.handler, (String) info.taskObj);
							break;
						case 205:
							_binManager._anchorMsgBin.getStoreAnchor(info.handler, (String) info.taskObj);
							break;
						case 206:
							String[] tempStoreStr = (String[]) info.taskObj;
							_binManager._anchorMsgBin.setStoreAnchor(info.handler, tempStoreStr[0], tempStoreStr[1], tempStoreStr[2]);
							break;
						case 202:
							String ids = (String) info.taskObj;
							_binManager._anchorMsgBin.checkAnchorStatue(info.handler, ids);
							break;
						// -----------------------房间更多消息队列-------------------------------
						case 150:
							UtilLog.log(TAG, "Task TYPE_MORE_VALUELIST......");
							String[] tempValueList = (String[]) info.taskObj;
							_binManager._roomMsgBin.loadValueList(info.handler, tempValueList[0], tempValueList[1]);
							break;
							
						case 164:
							// The stage user-space cases pass the service Context in some calls
							// and not in others, matching each bin method's parameters.
							_binManager._StageUserSpaceBin.loadStageUserPhotos(_context,info.handler, (Integer) info.taskObj);
							break;
						case 165:
							_binManager._StageUserSpaceBin.loadStageUserPersionalDynamic(_context,info.handler, (Integer) info.taskObj);
							break;
						case 166:
							_binManager._StageUserSpaceBin.loadStageUserVisitors(_context,info.handler, (Integer) info.taskObj);
							break;	
						case 167:
							_binManager._StageUserSpaceBin.loadStageUserPersionData(_context,info.handler);
								break;	
						case 168:
							_binManager._StageUserSpaceBin.sendStageUserPraise(_context,info.handler);
							break;	
						case 169:
							_binManager._StageUserSpaceBin.sendStageUserComment(_context,info.handler);
							break;	
						case 203:
							_binManager._StageUserSpaceBin.anchorCheck(info.handler);
							break;	
						case 171:
							_binManager._StageUserSpaceBin.sendStageUserAttention(_context,info.handler);
							break;
						case 172:
							_binManager._StageUserSpaceBin.loadStageUserMyAttention(_context,info.handler, (Integer) info.taskObj);
							break;
						case 173:
							_binManager._StageUserSpaceBin.loadStageRankingData(info.handler);
							break;
						case 174:
							_binManager._StageUserSpaceBin.loadStageUserLeaveMessage(_context,info.handler, (Integer) info.taskObj);
							break;
						case 175:
							// Expects Object[]{Integer, String}, and case 176 uses the same shape.
							Object[] taskObject = (Object[]) info.taskObj;
							_binManager._StageUserSpaceBin.loadStageTaPhotoDetailsData(_context,info.handler,(Integer) taskObject[0],(String) taskObject[1]);
							break;
						case 176:
							Object[] obj31= (Object[]) info.taskObj;
							_binManager._StageUserSpaceBin.loadStageTaLogDetailsData(info.handler,(Integer) obj31[0],(String) obj31[1]);
							break;
						case 177:
							_binManager._StageUserSpaceBin.loadStagePhotoDetailsListData(_context,info.handler, (String) info.taskObj);
							break;
						case 178:
							_binManager._StageUserSpaceBin.loadStageTakePositionQueryListData(info.handler);
							break; 
						case 179:
							_binManager._StageUserSpaceBin.loadStageTakePositionOrAddData(info.handler,(String) info.taskObj);
							break;
						case 180:
							_binManager._StageUserSpaceBin.loadStageTakePositionSendRose(info.handler,(String) info.taskObj);
							break;
						case 181:
							_binManager._StageUserSpaceBin.loadStageSendLeaveMessage(info.handler,(String) info.taskObj);
							break;
						case 182:
							_binManager._StageUserSpaceBin.loadStageDelLeaveMessage(info.handler,(String) info.taskObj);
							break; 
						case 183:
							Object[] objs35 = (Object[]) info.taskObj;
							_binManager._StageUserSpaceBin.loadStageSendLeaveMessageReply(info.handler,(String) objs35[0],(String)objs35[1]);
							break;
						case 184:
							Object[] objs36 = (Object[]) info.taskObj;
							_binManager._StageUserSpaceBin.loadStageSendPhotoMessage(info.handler,(String) objs36[0],(String)objs36[1]);
							break;
						case 185:
							_binManager._StageUserSpaceBin.loadStageDelPhotoMessage(info.handler,(String) info.taskObj);
							break; 
						case 186:
							Object[] objs39 = (Object[]) info.taskObj;
							_binManager._StageUserSpaceBin.loadStageSendPhotoMessageReply(info.handler,(String) objs39[0],(String)objs39[1],(String)objs39[2]);
							break;
						case 187:
							Object[] objs41 = (Object[]) info.taskObj;
							_binManager._StageUserSpaceBin.loadStageSendLogMessage(info.handler,(String) objs41[0],(String)objs41[1]);
							break;
						case 188:
							_binManager._StageUserSpaceBin.loadStageDelLogMessage(info.handler,(String) info.taskObj);
							break; 
						case 189:
							Object[] objs42 = (Object[]) info.taskObj;
							_binManager._StageUserSpaceBin.loadStageSendLogMessageReply(info.handler,(String) objs42[0],(String)objs42[1],(String)objs42[2]);
							break;
						case 190:
							_binManager._StageUserSpaceBin.loadStageGetLogMessage(info.handler,(String) info.taskObj);
							break;
						case 191:
							_binManager._StageUserSpaceBin.loadStagePraiseLog(info.handler,(String) info.taskObj);
							break; 
						case 192:
							_binManager._StageUserSpaceBin.loadStagePraisePhoto(info.handler,(String) info.taskObj);
							break; 
						case 193:
							_binManager._StageUserSpaceBin.loadStageCannelAttention(info.handler);
							break; 
							
						case 207:
							String[] parts = (String[]) info.taskObj;
							_binManager._RechargeBin.recharge(info.handler,parts[0],parts[1]);
							break; 
						case 208:
							Object[] managerObj = (Object[]) info.taskObj;
							// Expects Object[]{Long, Integer, Integer, String}.
							_binManager._roomInBin.managerHandle(info.handler, (Long)managerObj[0], (Integer)managerObj[1], (Integer)managerObj[2], (String)managerObj[3]);
							break;
						case 210:
							String[] wxParts = (String[]) info.taskObj;
							_binManager._RechargeBin.RechargeWX(info.handler,wxParts[0],wxParts[1]);
							break;
						case 211:
							UtilLog.log(TAG, "Task TYPE_TASK_QUERY......");
							_binManager._userTaskBin.taskQuery(info.handler, (Long) info.taskObj);
							break;
						case 212:
							UtilLog.log(TAG, "Task TYPE_TASK_QUERY_DAYS......");
							_binManager._userTaskBin.taskQueryDays(info.handler, (Long) info.taskObj);
							break;
						case TaskManager.TYPE_TASK_REPORD:
							UtilLog.log(TAG, "Task TYPE_TASK_REPORD......");
							Object[] reportObj = (Object[]) info.taskObj;
							// Expects Object[]{Long, Integer, Integer}; case 214 adds a String at
							// index 3.
							_binManager._userTaskBin.taskReport(info.handler, (Long)reportObj[0], (Integer)reportObj[1], (Integer)reportObj[2]);
							break;
						case 214:
							UtilLog.log(TAG, "Task TYPE_TASK_AWARD......");
							Object[] awardObj = (Object[]) info.taskObj;
							_binManager._userTaskBin.taskGetAward(info.handler, (Long)awardObj[0], (Integer)awardObj[1], (Integer)awardObj[2], (String)awardObj[3]);
							break;
						case 215:
							UtilLog.log(TAG, "Task TYPE_BANDMOBILE_GETCODE......");
							Object[] codeObj = (Object[]) info.taskObj;
							_binManager._userTaskBin.taskMobileGetCode(info.handler, (Long)codeObj[0], (String)codeObj[1]);
							break;
						case 216:
							UtilLog.log(TAG, "Task TYPE_BANDMOBILE_BAND......");
							Object[] bandObj = (Object[]) info.taskObj;
							_binManager._userTaskBin.taskMobileBand(info.handler, (Long)bandObj[0], (String)bandObj[1], (String)bandObj[2]);
							break;
						case 218:
							UtilLog.log(TAG, "zc Task TYPE_GAMELIST......");
							_binManager._roomMsgBin.loadGameList(info.handler);
							break;
						case 204:
							_binManager._AvsBestIpBin.AvsBestIpData();
							break;
						case 223:  // 检查靓号
							
							// Cases 223, 225 and 226 cast the task itself rather than taskObj, so
							// those tasks must be created as the matching InfoTask subclass.
							InfoCheckUserId infoCheckId = (InfoCheckUserId)info;
							_binManager._roomInBin.checkId(infoCheckId.userId,infoCheckId.handler);
							break;
						case 224:  // 查看红包
							
							_binManager._redBagBin.checkRedBag(info.handler);;
							break;
							
						case 225:  // 领取红包
							InfoTaskRedBag in = (InfoTaskRedBag)info;
							_binManager._redBagBin.doGetRedBag(in.handler,in.boonId);
							break;
						case 226:
							
							InfoTaskUseCard inCard = (InfoTaskUseCard)info;
							_binManager._redBagBin.useCard(inCard.boonId,inCard.hallId,inCard.segId,inCard.handler);
							break;
						case 227:
							
							_binManager._roomInBin.getOnMicUserPhoto(info.handler);
							break;
						case 228:
							String[] menuparts = (String[]) info.taskObj;
							// The whole String[] is handed over unchanged, unlike cases 207 and
							// 210, which split out two elements.
							_binManager._RechargeBin.Mallrecharge(info.handler,menuparts);
							break; 
						case 229:
							UtilLog.log(TAG, "Task TYPE_DATASHEET_LOAD......");
							_binManager._roomMsgBin.isHaveUser(info.handler,_context,(Long)info.taskObj);
							break;
						// Task types not listed here are dropped without a log line.
						default:
							break;
						}
					} else
					{
						try
						{
							synchronized (lock)
							{
								// Re-checked under the lock so that a task added, or an onDestroy
								// call made, since the first check is not missed. If the check
								// fails, the pass simply ends and the loop re-checks.
								if (isRunning && taskQuene.isEmpty())
								{
									// Releases the lock while blocked. With no timeout, an idle
									// worker stays here until addTask or onDestroy sends a notify.
									lock.wait();
								}
							}
						} catch (InterruptedException e)
						{
							// An interrupt is printed, and the loop goes on to check isRunning
							// again.
							e.printStackTrace();
						}
					}
				} catch (Exception e)
				{
					// Catches any failure from a bin call or a cast so that one bad task does not
					// end the worker; the failed task is not retried.
					UtilLog.log(TAG, e.toString());
				}
				
				//Report
				long tm = System.currentTimeMillis();
				// Checked after every pass, including passes that only waited; a report goes out
				// when 60 seconds have passed since the last one.
				if(tm - timecurrentTimeMillis >= 60 * 1000)
				{
					// Example: created at t=0 and woken by tasks at 30s and 75s, the pass at 30s
					// sends nothing. The pass at 75s reports and moves the baseline to 75s, so the
					// next report needs a pass at 135s or later.
					timecurrentTimeMillis = tm;
					UserReport.Report(_context, UserReport.ALIVE);
				}
			}
		}
	}
	
	/**
	 * Within the same process, clients cast the IBinder from onBind to this type to get the
	 * service instance.
	 */
	public class ServiceBinder extends Binder
	{
		public ControllerService getService()
		{
			return ControllerService.this;
		}
	}
	
	
	
	
}
