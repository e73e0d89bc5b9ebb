/*
 * Runs the user-space network requests on background threads and reports each outcome to the
 * caller's Android Handler as a Message code. A public load or send method sets the matching
 * isRunning flag to true and starts a Runnable on a new Thread. The Runnable checks
 * Constant.isNetConnect and builds its parameters from its own arguments and
 * AppKernelManager.localUserInfo. It then loops while its flag is true: a null response is
 * retried, and a non-null one is parsed by a UtilJSON method, the flag is cleared, and the handler
 * gets a success code with the parsed object in obj or the matching NODATA code. The flags are
 * instance fields that the calling thread and the worker threads share, one for each kind of
 * request.
 */
package cn.valratia.bin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.valratia.info.InfoStageMain;
import cn.valratia.info.InfoStageSpaceLeaveMessage;
import cn.valratia.info.InfoStageSpaceLogDetail;
import cn.valratia.info.InfoStageSpaceLogDetailContent;
import cn.valratia.info.InfoStageSpaceMyAttention;
import cn.valratia.info.InfoStageSpacePersonalData;
import cn.valratia.info.InfoStageSpacePersonalDynamic;
import cn.valratia.info.InfoStageSpacePhotoDetail;
import cn.valratia.info.InfoStageSpacePhotoDetailList;
import cn.valratia.info.InfoStageSpaceSendRose;
import cn.valratia.info.InfoStageSpaceTaPhoto;
import cn.valratia.info.InfoStageSpaceTakeOrAdd;
import cn.valratia.info.InfoStageSpaceTakePositionQueryList;
import cn.valratia.info.InfoStageSpaceVisitors;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilHttp;
import cn.valratia.util.UtilJSON;
import cn.valratia.util.UtilSina;
import cn.valratia.zhiboutil.UtilLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人空间类
 */
public class StageUserSpaceBin {
	/**
	 * Tag passed to UtilLog by the anchor check and by sleep3S.
	 */
	private static final String TAG = StageUserSpaceBin.class.getSimpleName();
	/**
	 * Codes 600 to 604 are used only by the ranking and anchor workers and arrive in Message.what.
	 * Only MSG_STAGE_RANKING_PHOTOS_NET and the two anchor codes are posted by the code shown
	 * here.
	 */
	public static final int MSG_STAGE_RANKING_PHOTOS_NET = 600;
	public static final int MSG_STAGE_RANKING_PHOTOS_FAIL = 601;
	public static final int MSG_STAGE_RANKING_PHOTOS_NODATA = 602;
	/**
	 * Posted once the anchor response arrives. Its obj is Boolean.TRUE, Boolean.FALSE, or null
	 * when the response contains neither word.
	 */
	public static final int MSG_ANCHOR_CHECK_SUC = 603;
	/**
	 * Posted as an empty message after four null anchor responses in a row.
	 */
	public static final int MSG_ANCHOR_CHECK_FAIL = 604;

	/**
	 * From here on, codes come in pairs. The success code is sent with the parsed object or Map in
	 * Message.obj. The NODATA code is sent with no obj, either after four null responses or when
	 * the parser returns null. A receiving Handler must switch on these exact values, and some
	 * pairs are not adjacent numbers, such as VISITORS at 502 and VISITORS_NODATA at 605.
	 */
	public static final int MSG_STAGE_USER_SPACE_PERSIONAL_DATA = 500;
	public static final int MSG_STAGE_USER_SPACE_PHOTOS = 501;
	public static final int MSG_STAGE_USER_SPACE_VISITORS = 502;
	public static final int MSG_STAGE_USER_SPACE_PERSIONAL_DYNAMIC = 503;
	public static final int MSG_STAGE_USER_SPACE_PRAISE = 504;
	public static final int MSG_STAGE_USER_SPACE_COMMENT = 505;
	public static final int MSG_STAGE_USER_SPACE_ATTENTION = 506;
	public static final int MSG_STAGE_USER_SPACE_MY_ATTENTION = 507;
	public static final int MSG_STAGE_USER_SPACE_PERSIONAL_NODATA = 508;
	public static final int MSG_STAGE_USER_SPACE_PHOTOS_NODATA = 509;
	/**
	 * The values here are not in name order: ATTENTION_NODATA is 606 and PRAISE_NODATA is 607.
	 */
	public static final int MSG_STAGE_USER_SPACE_VISITORS_NODATA = 605;
	public static final int MSG_STAGE_USER_SPACE_PRAISE_NODATA = 607;
	public static final int MSG_STAGE_USER_SPACE_ATTENTION_NODATA = 606;
	public static final int MSG_STAGE_USER_SPACE_MY_ATTENTION_NODATA = 608;
	public static final int MSG_STAGE_USER_SPACE_LEAVE_MESSAGE = 609;
	public static final int MSG_STAGE_USER_SPACE_LEAVE_MESSAGE_NODATA = 610;
	public static final int MSG_STAGE_USER_SPACE_PERSIONAL_DYNAMIC_NODATA = 611;
	public static final int MSG_STAGE_USER_SPACE_TA_PHOTO_DETAIL = 611;
	public static final int MSG_STAGE_USER_SPACE_TA_PHOTO_DETAIL_NODATA = 612;
	public static final int MSG_STAGE_USER_SPACE_TA_LOG_DETAIL = 613;
	public static final int MSG_STAGE_USER_SPACE_TA_LOG_DETAIL_NODATA = 614;
	public static final int MSG_STAGE_USER_SPACE_PHOTO_DETAIL_LIST = 615;
	public static final int MSG_STAGE_USER_SPACE_PHOTO_DETAIL_LIST_NODATA = 616;
	/**
	 * 617 is not used. The take-position and send-rose codes start at 618.
	 */
	public static final int MSG_STAGE_USER_SPACE_TAKE_POSITION_QUERY_LIST = 618;
	public static final int MSG_STAGE_USER_SPACE_TAKE_POSITION_QUERY_LIST_NODATA = 619;
	public static final int MSG_STAGE_USER_SPACE_TAKE_POSITION_OR_ADD = 620;
	public static final int MSG_STAGE_USER_SPACE_TAKE_POSITION_OR_ADDT_NODATA = 621;
	public static final int MSG_STAGE_USER_SPACE_SEND_ROSE = 622;
	public static final int MSG_STAGE_USER_SPACE_SEND_ROSE_NODATA = 623;
	public static final int MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE = 624;
	public static final int MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE_NODATA = 625;
	public static final int MSG_STAGE_USER_SPACE_DEL_LEAVE_MESSAGE = 626;
	public static final int MSG_STAGE_USER_SPACE_DEL_LEAVE_MESSAGE_NODATA = 627;
	public static final int MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE_REPLY = 628;
	public static final int MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE_REPLY_NODATA = 629;
	public static final int MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE = 630;
	public static final int MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE_NODATA = 631;
	public static final int MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE_REPLY = 632;
	public static final int MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE_REPLY_NODATA = 633;
	public static final int MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE = 634;
	public static final int MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE_NODATA = 635;
	public static final int MSG_STAGE_USER_SPACE_GET_LOG_MESSAGE = 636;
	public static final int MSG_STAGE_USER_SPACE_GET_LOG_MESSAGE_NODATA = 637;
	public static final int MSG_STAGE_USER_SPACE_DEL_PHOTO_MESSAGE = 638;
	public static final int MSG_STAGE_USER_SPACE_DEL_PHOTO_MESSAGE_NODATA = 639;
	public static final int MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE_REPLY = 640;
	public static final int MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE_REPLY_NODATA = 641;
	public static final int MSG_STAGE_USER_SPACE_DEL_LOG_MESSAGE = 642;
	public static final int MSG_STAGE_USER_SPACE_DEL_LOG_MESSAGE_NODATA = 643;
	public static final int MSG_STAGE_USER_SPACE_PRAISE_LOG = 644;
	public static final int MSG_STAGE_USER_SPACE_PRAISE_LOG_NODATA = 645;
	public static final int MSG_STAGE_USER_SPACE_PRAISE_PHOTO = 646;
	public static final int MSG_STAGE_USER_SPACE_PRAISE_PHOTO_NODATA = 647;
	/**
	 * Success and failure codes for the cancel-attention worker, whose obj is the Map from
	 * parseStageSpaceAttentionData.
	 */
	public static final int MSG_STAGE_USER_SPACE_CANNEL_ATTENTION = 648;
	public static final int MSG_STAGE_USER_SPACE_CANNEL_ATTENTION_NODATA = 649;


	/**
	 * 是否正在获取照片详情
	 */
	private boolean isRunningStagePhotoDetailsListData = true;
	/**
	 * 是否正在获取他人相册照片
	 */
	private boolean isRunningStageTaPhotoDetailsData = true;
	/**
	 * 是否正在获取他人日志评论列表
	 */
	private boolean isRunningStageTaLogDetailsData = true;
	/**
	 * 是否在获取排行榜数据
	 */
	private boolean isRunningStageRankingData = true;
	/**
	 * Each of these flags guards one worker's retry loop. It starts true, is set true again by its
	 * load or send method just before a thread starts, and is set false by the worker once it has
	 * posted a result. Calls of the same kind share one flag, so a worker ends its loop after the
	 * current attempt as soon as any thread has cleared that flag.
	 */
	private boolean isRunningStageUserPersionData = true;
	private boolean isRunningStageUserPhotos = true;
	private boolean isRunningStageUserVisitors = true;
	private boolean isRunningStageUserPersionalDynamic = true;
	private boolean isRunningStageUserPraise = true;
	private boolean isRunningStageUserComment = true;
	private boolean isRunningStageUserAttention = true;
	private boolean isRunningStageUserCannelAttention = true;
	private boolean isRunningStageUserMyAttention = true;
	private boolean isRunningStageUserLeaveMessage = true;
	private boolean isRunningStageUserSendLeaveMessage = true;
	private boolean isRunningStageUserSendLeaveMessageReply = true;
	private boolean isRunningStageUserDelLeaveMessage = true;
	/**
	 * 是否正在查询排行榜
	 */
	private boolean isRunningStageTakePositonQueryList = true;
	/**
	 * 是否正在追加抢位玫瑰
	 */
	private boolean isRunningStageTakePositonOrAdd = true;
	/**
	 * 是否正在赠送玫瑰
	 */
	private boolean isRunningStageTakeSendRose = true;
	/**
	 * These flags guard the photo-comment, photo-praise and log-comment workers in the same way.
	 * Each is cleared only by its own worker.
	 */
	private boolean isRunningStageUserSendPhotoMessage = true;
	private boolean isRunningStageUserSendPhotoMessageReply = true;
	private boolean isRunningStageUserDelPhotoMessage = true;
	private boolean isRunningStageUserPraisePhoto = true;
	private boolean isRunningStageUserSendlogMessage = true;
	private boolean isRunningStageUserSendlogMessageReply = true;
	private boolean isRunningStageUserDellogMessage = true;
	private boolean isRunningStageUserPraiselog = true;
	private boolean isRunningStageUserGetlogMessageContent = true;
	/**
	 * 主播检测
	 */
	private boolean isAnchor;


	/**
	 * Returns at once, and the result arrives later on the handler. Setting the flag to true first
	 * is required: a previous run left it false, and without the reset the new worker would skip
	 * its loop and post nothing. The worker sends the current user's id and encrypted password,
	 * and reports CANNEL_ATTENTION or CANNEL_ATTENTION_NODATA.
	 */
	public void loadStageCannelAttention(Handler handler) {
		isRunningStageUserCannelAttention = true;
		new Thread(new PostStageUserCannelAttentionThread(handler)).start();
	}

	/**
	 * Fetches the entry identified by bid for the current user. It posts GET_LOG_MESSAGE with an
	 * InfoStageSpaceLogDetailContent, or GET_LOG_MESSAGE_NODATA.
	 */
	public void loadStageGetLogMessage(Handler handler, String bid) {
		isRunningStageUserGetlogMessageContent = true;
		new Thread(new PostStageUserGetLogMessageThread(handler, bid)).start();
	}

	/**
	 * Posts a comment on the entry bid. leavemsg is URL-encoded by the worker, not here, so
	 * callers pass plain text.
	 */
	public void loadStageSendLogMessage(Handler handler, String bid, String leavemsg) {
		isRunningStageUserSendlogMessage = true;
		new Thread(new PostStageUserSendLogMessageThread(handler, bid, leavemsg)).start();
	}

	/**
	 * Replies under the comment cid of entry bid. Both ids are sent unchanged, leavemsg is
	 * URL-encoded by the worker, and the result arrives as SEND_LOG_MESSAGE_REPLY or its NODATA
	 * code.
	 */
	public void loadStageSendLogMessageReply(Handler handler, String bid, String cid,String leavemsg) {
		isRunningStageUserSendlogMessageReply = true;
		new Thread(new PostStageUserSendLogMessageReplyThread(handler, bid, cid, leavemsg)).start();
	}

	/**
	 * Sends a praise for entry bid and reports PRAISE_LOG with the Map from
	 * parseStageSpacePraiseLog, or PRAISE_LOG_NODATA.
	 */
	public void loadStagePraiseLog(Handler handler, String bid) {
		isRunningStageUserPraiselog = true;
		new Thread(new PostStageUserPraiseLogThread(handler, bid)).start();
	}

	/**
	 * Sends a praise for aid and reports PRAISE_PHOTO or PRAISE_PHOTO_NODATA.
	 */
	public void loadStagePraisePhoto(Handler handler, String aid) {
		isRunningStageUserPraisePhoto = true;
		new Thread(new PostStageUserPraisePhotoThread(handler, aid)).start();
	}

	/**
	 * Deletes the comment cid and reports DEL_LOG_MESSAGE or DEL_LOG_MESSAGE_NODATA.
	 */
	public void loadStageDelLogMessage(Handler handler, String cid) {
		isRunningStageUserDellogMessage = true;
		new Thread(new PostStageUserDelLogMessageThread(handler, cid)).start();
	}

	/**
	 * Replies under comment cid on aid. The reply shares its parser with
	 * loadStageSendPhotoMessage, but the two report different codes.
	 */
	public void loadStageSendPhotoMessageReply(Handler handler, String aid, String cid, String leavemsg) {
		isRunningStageUserSendPhotoMessageReply = true;
		new Thread(new PostStageUserSendPhotoMessageReplyThread(handler, aid, cid, leavemsg)).start();
	}

	/**
	 * Comments on aid. leavemsg is URL-encoded by the worker, and the result arrives as
	 * SEND_PHOTO_MESSAGE or its NODATA code.
	 */
	public void loadStageSendPhotoMessage(Handler handler, String aid, String leavemsg) {
		isRunningStageUserSendPhotoMessage = true;
		new Thread(new PostStageUserSendPhotoMessageThread(handler, aid, leavemsg)).start();
	}

	/**
	 * Deletes the comment cid. It reuses the leave-message delete parser and reports
	 * DEL_PHOTO_MESSAGE or its NODATA code.
	 */
	public void loadStageDelPhotoMessage(Handler handler, String cid) {
		isRunningStageUserDelPhotoMessage = true;
		new Thread(new PostStageUserDelPhotoMessageThread(handler, cid)).start();
	}

	/**
	 * Replies to the space message mid with leavemsg. The reply uses the same parser as a new
	 * space message, but reports the _REPLY codes.
	 */
	public void loadStageSendLeaveMessageReply(Handler handler, String mid, String leavemsg) {
		isRunningStageUserSendLeaveMessageReply = true;
		new Thread(new PostStageUserSendLeaveMessageReplyThread(handler, mid, leavemsg)).start();
	}

	/**
	 * Leaves a space message with the fixed type "0" and reports SEND_LEAVE_MESSAGE or its NODATA
	 * code.
	 */
	public void loadStageSendLeaveMessage(Handler handler, String leavemsg) {
		isRunningStageUserSendLeaveMessage = true;
		new Thread(new PostStageUserSendLeaveMessageThread(handler, leavemsg)).start();
	}

	/**
	 * Deletes the space message mid. The worker is PostStageUserSendDeleteMessageThread, and it
	 * reports DEL_LEAVE_MESSAGE or its NODATA code.
	 */
	public void loadStageDelLeaveMessage(Handler handler, String mid) {
		isRunningStageUserDelLeaveMessage = true;
		new Thread(new PostStageUserSendDeleteMessageThread(handler, mid)).start();
	}

	/**
	 * msg is posted unchanged as the "msg" field, together with the fixed encrypt and version
	 * fields. The result is SEND_ROSE with an InfoStageSpaceSendRose, or SEND_ROSE_NODATA.
	 */
	public void loadStageTakePositionSendRose(Handler handler, String msg) {
		isRunningStageTakeSendRose = true;
		new Thread(new StageTakePositionSendThread(handler, msg)).start();
	}

	/**
	 * Same request shape as loadStageTakePositionSendRose but to a different endpoint. It reports
	 * TAKE_POSITION_OR_ADD with an InfoStageSpaceTakeOrAdd, or TAKE_POSITION_OR_ADDT_NODATA.
	 */
	public void loadStageTakePositionOrAddData(Handler handler, String msg) {
		isRunningStageTakePositonOrAdd = true;
		new Thread(new StageTakePositionOrAddThread(handler, msg)).start();
	}

	/**
	 * Queries the rose ranking list for the current user with a GET request and reports
	 * TAKE_POSITION_QUERY_LIST or its NODATA code.
	 */
	public void loadStageTakePositionQueryListData(Handler handler) {
		isRunningStageTakePositonQueryList = true;
		new Thread(new StageTakePositionQueryListThread(handler)).start();
	}

	/**
	 * Loads the list for aid in a single request with fixed idx 0 and num 1000. It reports
	 * PHOTO_DETAIL_LIST or its NODATA code.
	 */
	public void loadStagePhotoDetailsListData(Context context, Handler handler, String aid) {
		isRunningStagePhotoDetailsListData = true;
		new Thread(new PostStagePhotoDetailsListThread(context, handler, aid)).start();
	}

	/**
	 * count becomes the idx parameter and the page size is fixed at 20. For example, count 40
	 * requests idx 40, num 20 for entry bid.
	 */
	public void loadStageTaLogDetailsData(Handler handler, int count, String bid) {
		isRunningStageTaLogDetailsData = true;
		new Thread(new PostStageTaLogDetailsThread(handler, count, bid)).start();
	}

	/**
	 * Same paging as loadStageTaLogDetailsData, keyed by aid. It reports TA_PHOTO_DETAIL or
	 * TA_PHOTO_DETAIL_NODATA.
	 */
	public void loadStageTaPhotoDetailsData(Context context, Handler handler, int count, String aid) {
		isRunningStageTaPhotoDetailsData = true;
		new Thread(new PostStageTaPhotoDetailsThread(context, handler, count, aid)).start();
	}

	/**
	 * Unlike the other loaders, this one has no attempt limit and no failure message. Its worker
	 * keeps retrying every 2 seconds until a ranking parses.
	 */
	public void loadStageRankingData(Handler handler) {
		isRunningStageRankingData = true;
		new Thread(new PostStageRankingDataThread(handler)).start();
	}

	/**
	 * Requests the current user's profile by uid only and reports PERSIONAL_DATA with an
	 * InfoStageSpacePersonalData, or PERSIONAL_NODATA.
	 */
	public void loadStageUserPersionData(Context context, Handler handler) {
		isRunningStageUserPersionData = true;
		new Thread(new PostStageUserPersionDataThread(context, handler)).start();
	}


	/**
	 * count is sent as idx with num 20. No uid is sent, and the result is PHOTOS with an
	 * InfoStageSpaceTaPhoto, or PHOTOS_NODATA.
	 */
	public void loadStageUserPhotos(Context context, Handler handler, int count) {
		isRunningStageUserPhotos = true;
		new Thread(new PostStageUserPhotosThread(context, handler, count)).start();
	}

	/**
	 * Pages visitors by idx equal to count and num 20. It reports VISITORS or VISITORS_NODATA,
	 * which is 605.
	 */
	public void loadStageUserVisitors(Context context, Handler handler, int count) {
		isRunningStageUserVisitors = true;
		new Thread(new PostStageUserVisitorsThread(context, handler, count)).start();
	}

	/**
	 * Pages dynamics 10 at a time, not 20. For example, count 10 requests the second block of ten.
	 */
	public void loadStageUserPersionalDynamic(Context context, Handler handler, int count) {
		isRunningStageUserPersionalDynamic = true;
		new Thread(new PostStageUserPersionalDynamicThread(context, handler, count)).start();
	}

	/**
	 * Sends the current user's praise and reports PRAISE with the Map from
	 * parseStageSpaceLikeData, or PRAISE_NODATA.
	 */
	public void sendStageUserPraise(Context context, Handler handler) {
		isRunningStageUserPraise = true;
		new Thread(new PostStageUserPraiseThread(context, handler)).start();
	}

	public void sendStageUserComment(Context context, Handler handler) {
		isRunningStageUserComment = true;
		new Thread(new PostStageUserCommentThread(context, handler)).start();
	}

	/**
	 * Sends uid and the encrypted password, then reports ATTENTION with the Map from
	 * parseStageSpaceAttentionData, or ATTENTION_NODATA.
	 */
	public void sendStageUserAttention(Context context, Handler handler) {
		isRunningStageUserAttention = true;
		new Thread(new PostStageUserAttentionThread(context, handler)).start();
	}

	/**
	 * Pages followed users by idx equal to count and num 20. It reports MY_ATTENTION with an
	 * InfoStageSpaceMyAttention, or MY_ATTENTION_NODATA.
	 */
	public void loadStageUserMyAttention(Context context, Handler handler, int count) {
		isRunningStageUserMyAttention = true;
		new Thread(new PostStageUserMyAttentionThread(context, handler, count)).start();
	}

	/**
	 * Pages space messages for the current uid, 20 at a time starting at count.
	 */
	public void loadStageUserLeaveMessage(Context context, Handler handler, int count) {
		isRunningStageUserLeaveMessage = true;
		new Thread(new PostStageUserLeaveMessageThread(context, handler, count)).start();
	}

	/**
	 * Uses isAnchor as its loop flag, so true here means a check is in progress, not that the user
	 * is an anchor. The answer arrives in MSG_ANCHOR_CHECK_SUC's obj.
	 */
	public void anchorCheck(Handler handler){
		isAnchor = true;
		new Thread(new AnchorChecked(handler)).start();
	}

	/**
	 * 获取空间留言的线程
	 */
	private class PostStageUserLeaveMessageThread implements Runnable {
		private Context tContext;
		private Handler tHandler;
		private int count;

		public PostStageUserLeaveMessageThread(Context context, Handler handler,int count) {
			this.tContext = context;
			this.tHandler = handler;
			// Stored once and read in run() before the local retry counter of the same name
			// shadows it.
			this.count = count;
		}

		/**
		 * Sends nothing to the handler when Constant.isNetConnect is false, so a caller waiting
		 * for either code gets no reply in that case.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/space/messages.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				// This line must stay before the local count declaration below. After that line,
				// count names the retry counter, and moving the put would send the retry count as
				// idx.
				params.put("idx", count + "");
				params.put("num", "20");
				// Counts null responses. Retries follow each other at once, with no delay.
				int count = 0;
				while (isRunningStageUserLeaveMessage) {
					String json = UtilHttp.queryStringForPost(url, params);
					// A null response counts as a failed attempt. Trace: attempts one to three
					// each return null and raise count to 1, 2 and 3; the fourth null finds count
					// equal to 3, clears the flag and posts NODATA. That makes four requests in
					// all.
					if (json == null) {
						if (count == 3) {
							isRunningStageUserLeaveMessage = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_LEAVE_MESSAGE_NODATA);
						} else {
							count++;
						}
					} else {
						// Clearing the flag first makes this pass the last one, whichever message
						// is posted below.
						isRunningStageUserLeaveMessage = false;
						System.out.println("获取空间留言======================" + json);
						InfoStageSpaceLeaveMessage leaveMessage = UtilJSON.parseStageSpaceLeaveMessage(json);
						Message msg;
						// A parser that returns null also yields NODATA, so the handler cannot
						// tell a network failure from a response it could not parse.
						if (leaveMessage != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_LEAVE_MESSAGE;
							msg.obj = leaveMessage;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_LEAVE_MESSAGE_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 回复空间留言的线程
	 */
	private class PostStageUserSendLeaveMessageReplyThread implements Runnable {
		private Handler tHandler;
		private String leaveMsg;
		private String mid;

		public PostStageUserSendLeaveMessageReplyThread(Handler handler, String mid, String leaveMsg) {
			this.tHandler = handler;
			this.leaveMsg = leaveMsg;
			this.mid = mid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/space/replymsg.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				// pws carries the stored password after UtilSina RSA encryption, passed through
				// the one-argument URLEncoder.encode, which uses the platform's default charset.
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				params.put("mid", mid);
				// The reply text is URL-encoded in the same way. A null leaveMsg would throw here,
				// before any request is made.
				params.put("c", URLEncoder.encode(leaveMsg));
				int count = 0;
				while (isRunningStageUserSendLeaveMessageReply) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserSendLeaveMessageReply = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE_REPLY_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserSendLeaveMessageReply = false;
						System.out.println("发送空间留言json======================================" + json);
						// Uses the same parser as a new space message. The handler tells the two
						// apart only by the _REPLY code.
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceSendLeaveMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE_REPLY;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE_REPLY_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 删除空间留言的线程
	 */
	private class PostStageUserSendDeleteMessageThread implements Runnable {
		private Handler tHandler;
		private String mid;

		public PostStageUserSendDeleteMessageThread(Handler handler,String mid) {
			this.tHandler = handler;
			this.mid = mid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/space/delmsg.php";
				HashMap<String, String> params = new HashMap<String, String>();
				// mid is sent unchanged. The id and the encrypted password are added for the
				// delete request.
				params.put("mid",mid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				int count = 0;
				while (isRunningStageUserDelLeaveMessage) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserDelLeaveMessage = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_DEL_LEAVE_MESSAGE_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserDelLeaveMessage = false;
						System.out.println("发送空间留言json======================================" + json);
						// The Map from parseStageSpaceDelLeaveMessage travels in obj, and the
						// delete-photo and delete-log workers use the same parser.
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceDelLeaveMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_DEL_LEAVE_MESSAGE;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_DEL_LEAVE_MESSAGE_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 发送空间留言的线程
	 */
	private class PostStageUserSendLeaveMessageThread implements Runnable {
		private Handler tHandler;
		private String leaveMsg;

		public PostStageUserSendLeaveMessageThread(Handler handler, String leaveMsg) {
			this.tHandler = handler;
			this.leaveMsg = leaveMsg;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/space/leavemsg.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				// The message type is fixed at "0" for every message this worker sends.
				params.put("type", "0");
				params.put("c", URLEncoder.encode(leaveMsg));
				int count = 0;
				while (isRunningStageUserSendLeaveMessage) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserSendLeaveMessage = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserSendLeaveMessage = false;
						System.out.println("发送空间留言json======================================" + json);
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceSendLeaveMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_LEAVE_MESSAGE_NODATA);
						}
					}
				}
			}
		}
	}


	/**
	 * Deletes a photo comment identified by cid, using the current user's id and encrypted
	 * password. The retry and reply rules are the same as in the leave-message worker: up to four
	 * tries, then DEL_PHOTO_MESSAGE or DEL_PHOTO_MESSAGE_NODATA.
	 */
	private class PostStageUserDelPhotoMessageThread implements Runnable {
		private Handler tHandler;
		private String cid;

		public PostStageUserDelPhotoMessageThread(Handler handler, String cid) {
			this.tHandler = handler;
			this.cid = cid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/photo/delcmt.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("cid", cid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				int count = 0;
				while (isRunningStageUserDelPhotoMessage) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserDelPhotoMessage = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_DEL_PHOTO_MESSAGE_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserDelPhotoMessage = false;
						// The leave-message delete parser is reused for this response, and the
						// result Map goes to the handler under the photo code.
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceDelLeaveMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_DEL_PHOTO_MESSAGE;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_DEL_PHOTO_MESSAGE_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * Posts a reply under comment cid on aid. The reply text is URL-encoded, and the credentials
	 * are sent with it. The result is SEND_PHOTO_MESSAGE_REPLY or its NODATA code.
	 */
	private class PostStageUserSendPhotoMessageReplyThread implements Runnable {
		private Handler tHandler;
		private String leaveMsg;
		private String aid;
		private String cid;

		public PostStageUserSendPhotoMessageReplyThread(Handler handler, String aid, String cid, String leaveMsg) {
			this.tHandler = handler;
			this.leaveMsg = leaveMsg;
			this.aid = aid;
			this.cid = cid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/photo/replycmt.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("aid", aid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				params.put("cid", cid);
				params.put("c", URLEncoder.encode(leaveMsg));
				int count = 0;
				while (isRunningStageUserSendPhotoMessageReply) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserSendPhotoMessageReply = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE_REPLY_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserSendPhotoMessageReply = false;
						// Shares parseStageSpaceSendPhotoMessage with the new-comment worker, so
						// both success objects have the same Map layout.
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceSendPhotoMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE_REPLY;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE_REPLY_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * Sends a praise for aid with the user's credentials and gives up after four null responses.
	 */
	private class PostStageUserPraisePhotoThread implements Runnable {
		private Handler tHandler;
		private String aid;

		public PostStageUserPraisePhotoThread(Handler handler, String aid) {
			this.tHandler = handler;
			this.aid = aid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/photo/praise.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("aid", aid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				int count = 0;
				while (isRunningStageUserPraisePhoto) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserPraisePhoto = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PRAISE_PHOTO_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserPraisePhoto = false;
						// The result of parseStageSpacePraisePhoto is passed on as obj. Its keys
						// are defined by that parser.
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpacePraisePhoto(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_PRAISE_PHOTO;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PRAISE_PHOTO_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * Posts a new comment on aid. This is the same request as the reply worker, but with no cid
	 * and to a different endpoint.
	 */
	private class PostStageUserSendPhotoMessageThread implements Runnable {
		private Handler tHandler;
		private String leaveMsg;
		private String aid;

		public PostStageUserSendPhotoMessageThread(Handler handler, String aid, String leaveMsg) {
			this.tHandler = handler;
			this.leaveMsg = leaveMsg;
			this.aid = aid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/photo/leavecmt.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("aid", aid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				// URL-encoded here, so a caller must pass raw text to avoid encoding it twice.
				params.put("c", URLEncoder.encode(leaveMsg));
				int count = 0;
				while (isRunningStageUserSendPhotoMessage) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserSendPhotoMessage = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserSendPhotoMessage = false;
						System.out.println("发送照片留言json====================================" + json);
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceSendPhotoMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_PHOTO_MESSAGE_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes a comment on a log entry by cid. It follows the same four-attempt loop and reports
	 * the DEL_LOG_MESSAGE codes.
	 */
	private class PostStageUserDelLogMessageThread implements Runnable {
		private Handler tHandler;
		private String cid;

		public PostStageUserDelLogMessageThread(Handler handler, String cid) {
			this.tHandler = handler;
			this.cid = cid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/blog/delcmt.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("cid", cid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				int count = 0;
				while (isRunningStageUserDellogMessage) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserDellogMessage = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_DEL_LOG_MESSAGE_NODATA);
						} else {
							count++;
						}
					} else {
						// The response is printed before the flag is cleared. Both happen before
						// the handler is told, so the order has no effect on the result.
						System.out.println("删除日志======================" + json);
						isRunningStageUserDellogMessage = false;
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceDelLeaveMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_DEL_LOG_MESSAGE;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_DEL_LOG_MESSAGE_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * Replies under comment cid on log entry bid. It sends bid, uid, pws, cid and the encoded
	 * text, and reports SEND_LOG_MESSAGE_REPLY or its NODATA code.
	 */
	private class PostStageUserSendLogMessageReplyThread implements Runnable {
		private Handler tHandler;
		private String leaveMsg;
		private String bid;
		private String cid;

		public PostStageUserSendLogMessageReplyThread(Handler handler, String bid, String cid, String leaveMsg) {
			this.tHandler = handler;
			this.leaveMsg = leaveMsg;
			this.bid = bid;
			this.cid = cid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/blog/replycmt.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("bid", bid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				params.put("cid", cid);
				params.put("c", URLEncoder.encode(leaveMsg));
				int count = 0;
				while (isRunningStageUserSendlogMessageReply) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserSendlogMessageReply = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE_REPLY_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserSendlogMessageReply = false;
						// Uses the same parser as a new log comment, so the reply and new-comment
						// codes carry the same Map type.
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceSendLogMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE_REPLY;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE_REPLY_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * Posts a new comment on log entry bid, with the same fields as the reply worker minus cid.
	 */
	private class PostStageUserSendLogMessageThread implements Runnable {
		private Handler tHandler;
		private String leaveMsg;
		private String bid;

		public PostStageUserSendLogMessageThread(Handler handler, String bid, String leaveMsg) {
			this.tHandler = handler;
			this.leaveMsg = leaveMsg;
			this.bid = bid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/blog/leavecmt.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("bid", bid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				params.put("c", URLEncoder.encode(leaveMsg));
				int count = 0;
				while (isRunningStageUserSendlogMessage) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserSendlogMessage = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserSendlogMessage = false;
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpaceSendLogMessage(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_LOG_MESSAGE_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * Sends a praise for log entry bid with the current credentials, then reports PRAISE_LOG or
	 * PRAISE_LOG_NODATA.
	 */
	private class PostStageUserPraiseLogThread implements Runnable {
		private Handler tHandler;
		private String bid;

		public PostStageUserPraiseLogThread(Handler handler, String bid) {
			this.tHandler = handler;
			this.bid = bid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/blog/praise.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("bid", bid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				int count = 0;
				while (isRunningStageUserPraiselog) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserPraiselog = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PRAISE_LOG_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserPraiselog = false;
						Map<String, String> sendleaveMessageMap = UtilJSON.parseStageSpacePraiseLog(json);
						Message msg;
						if (sendleaveMessageMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_PRAISE_LOG;
							msg.obj = sendleaveMessageMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PRAISE_LOG_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * Fetches the content of log entry bid. It sends bid and uid only, without the encrypted
	 * password, unlike the comment and praise workers.
	 */
	private class PostStageUserGetLogMessageThread implements Runnable {
		private Handler tHandler;
		private String bid;

		public PostStageUserGetLogMessageThread(Handler handler, String bid) {
			this.tHandler = handler;
			this.bid = bid;
		}

		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/blog/detail.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("bid", bid);
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				int count = 0;
				while (isRunningStageUserGetlogMessageContent) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserGetlogMessageContent = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_GET_LOG_MESSAGE_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserGetlogMessageContent = false;
						// Parsed into an InfoStageSpaceLogDetailContent. A null result is reported
						// as GET_LOG_MESSAGE_NODATA, just like a network failure.
						InfoStageSpaceLogDetailContent logDetailContent = UtilJSON.parseStageSpaceLogDetailContentData(json);
						Message msg;
						if (logDetailContent != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_GET_LOG_MESSAGE;
							msg.obj = logDetailContent;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_GET_LOG_MESSAGE_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取我的关注的线程
	 */
	private class PostStageUserMyAttentionThread implements Runnable {
		private Context tContext;
		private Handler tHandler;
		private int count;

		public PostStageUserMyAttentionThread(Context context, Handler handler, int count) {
			this.tContext = context;
			this.tHandler = handler;
			this.count = count;
		}

		/**
		 * Sends only idx and num, with no uid or password. The local count declared below shadows
		 * the field after idx has been set.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/user/follows.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("idx", count + "");
				params.put("num", "20");
				int count = 0;
				while (isRunningStageUserMyAttention) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserMyAttention = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_MY_ATTENTION_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserMyAttention = false;
						System.out.println("我的关注=======================================" + json);
						InfoStageSpaceMyAttention myAttention = UtilJSON.parseStageSpaceMyAttention(json);
						Message msg;
						if (myAttention != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_MY_ATTENTION;
							msg.obj = myAttention;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_MY_ATTENTION_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 取消关注的线程
	 */
	private class PostStageUserCannelAttentionThread implements Runnable {
		private Handler tHandler;


		public PostStageUserCannelAttentionThread(Handler handler) {
			this.tHandler = handler;
		}

		/**
		 * Sends the current uid and encrypted password. This worker and the create-attention
		 * worker parse with the same parseStageSpaceAttentionData, so only the message code tells
		 * cancel from create.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/user/cancel.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				int count = 0;
				while (isRunningStageUserCannelAttention) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserCannelAttention = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_CANNEL_ATTENTION_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserCannelAttention = false;
						// The Map goes to the handler unchanged. Its keys come from the shared
						// attention parser.
						Map<String, String> attentionMap = UtilJSON.parseStageSpaceAttentionData(json);
						Message msg;
						if (attentionMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_CANNEL_ATTENTION;
							msg.obj = attentionMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_CANNEL_ATTENTION_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 添加关注的线程
	 */
	private class PostStageUserAttentionThread implements Runnable {
		private Context tContext;
		private Handler tHandler;

		public PostStageUserAttentionThread(Context context, Handler handler) {
			this.tContext = context;
			this.tHandler = handler;
		}

		/**
		 * Requests a follow using the current uid and encrypted password. It retries up to four
		 * times and then reports ATTENTION or ATTENTION_NODATA.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/user/create.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				int count = 0;
				while (isRunningStageUserAttention) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserAttention = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_ATTENTION_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserAttention = false;
						System.out.println("发送关注=======================" + json);
						Map<String, String> attentionMap = UtilJSON.parseStageSpaceAttentionData(json);
						Message msg;
						if (attentionMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_ATTENTION;
							msg.obj = attentionMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_ATTENTION_NODATA);
						}
					}
				}
			}
		}
	}

	private class PostStageUserCommentThread implements Runnable {
		private Context tContext;
		private Handler tHandler;

		public PostStageUserCommentThread(Context context, Handler handler) {
			this.tContext = context;
			this.tHandler = handler;
		}

		public void run() {
		}
	}

	/**
	 * 点赞的线程
	 */
	private class PostStageUserPraiseThread implements Runnable {
		private Context tContext;
		private Handler tHandler;

		public PostStageUserPraiseThread(Context context, Handler handler) {
			this.tContext = context;
			this.tHandler = handler;
		}

		/**
		 * Praises using the current credentials. The result is parsed by parseStageSpaceLikeData
		 * into the Map sent with PRAISE.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/user/praise.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("pws", URLEncoder.encode(UtilSina.rsaEncryption(AppKernelManager.localUserInfo.getPassword())));
				int count = 0;
				while (isRunningStageUserPraise) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserPraise = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PRAISE_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserPraise = false;
						Map<String, String> attentionMap = UtilJSON.parseStageSpaceLikeData(json);
						Message msg;
						if (attentionMap != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_PRAISE;
							msg.obj = attentionMap;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PRAISE_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取个人动态的线程
	 */
	private class PostStageUserPersionalDynamicThread implements Runnable {
		private Context tContext;
		private Handler tHandler;
		private int count;

		public PostStageUserPersionalDynamicThread(Context context, Handler handler, int count) {
			this.tContext = context;
			this.tHandler = handler;
			this.count = count;
		}

		/**
		 * Same paging as the other list workers, but num is 10, so callers must step count by 10.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/space/dynamics.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				params.put("idx", count + "");
				// A page size of 10 here, against 20 in the other list requests.
				params.put("num", "10");
				int count = 0;
				while (isRunningStageUserPersionalDynamic) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserPersionalDynamic = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PERSIONAL_DYNAMIC_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserPersionalDynamic = false;
						System.out.println("个人动态=======================" + json);
						InfoStageSpacePersonalDynamic spacePersonalDynamic = UtilJSON.parseStageSpacePersonalPynamic(json);
						Message msg;
						if (spacePersonalDynamic != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_PERSIONAL_DYNAMIC;
							msg.obj = spacePersonalDynamic;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PERSIONAL_DYNAMIC_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取最近访客的线程
	 */
	private class PostStageUserVisitorsThread implements Runnable {
		private Context tContext;
		private Handler tHandler;
		private int count;

		public PostStageUserVisitorsThread(Context context, Handler handler, int count) {
			this.tContext = context;
			this.tHandler = handler;
			this.count = count;
		}

		/**
		 * Pages visitors without sending a uid. The server's reply is parsed into
		 * InfoStageSpaceVisitors.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/space/visitors.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("idx", count + "");
				params.put("num", "20");
				int count = 0;
				while (isRunningStageUserVisitors) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserVisitors = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_VISITORS_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserVisitors = false;
						System.out.println("最近访客=======================================" + json);
						InfoStageSpaceVisitors spaceVisitors = UtilJSON.parseStageSpaceVisitors(json);
						Message msg;
						if (spaceVisitors != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_VISITORS;
							msg.obj = spaceVisitors;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_VISITORS_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取照片的线程
	 */
	private class PostStageUserPhotosThread implements Runnable {
		private Context tContext;
		private Handler tHandler;
		private int count;

		/**
		 * The constructor takes idx but stores it in count, and count is later sent as the idx
		 * parameter.
		 */
		public PostStageUserPhotosThread(Context context, Handler handler, int idx) {
			this.tContext = context;
			this.tHandler = handler;
			this.count = idx;
		}

		/**
		 * Requests photos by idx and num only. A parsed InfoStageSpaceTaPhoto is posted as PHOTOS,
		 * and anything else after four tries is posted as PHOTOS_NODATA.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/photo/photos.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("idx", count + "");
				params.put("num", "20");
				int count = 0;
				while (isRunningStageUserPhotos) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserPhotos = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PHOTOS_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserPhotos = false;
						System.out.println("获取他的照片====================" + json);
						InfoStageSpaceTaPhoto spaceTaPhoto = UtilJSON.parseStageSpaceTaPhoto(json);
						Message msg;
						if (spaceTaPhoto != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_PHOTOS;
							msg.obj = spaceTaPhoto;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PHOTOS_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取个人资料的线程
	 */
	private class PostStageUserPersionDataThread implements Runnable {
		private Context tContext;
		private Handler tHandler;

		public PostStageUserPersionDataThread(Context context, Handler handler) {
			this.tContext = context;
			this.tHandler = handler;
		}

		/**
		 * Fetches the current user's profile by uid. PERSIONAL_NODATA covers both the four-null
		 * case and a null parse.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/user/show.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", AppKernelManager.localUserInfo.getAiUserId() + "");
				int count = 0;
				while (isRunningStageUserPersionData) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageUserPersionData = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PERSIONAL_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageUserPersionData = false;
						InfoStageSpacePersonalData personalData = UtilJSON.parseStageSpacePersonalData(json);
						Message msg;
						if (personalData != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_PERSIONAL_DATA;
							msg.obj = personalData;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PERSIONAL_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取排行榜列表的线程
	 *
	 */
	private class PostStageRankingDataThread implements Runnable {
		private Handler tHandler;

		public PostStageRankingDataThread(Handler handler) {
			this.tHandler = handler;
		}

		/**
		 * Retries the GET request without limit until UtilJSON.parseStageRanking returns non-null.
		 * Each failed pass sleeps 2 seconds in sleep3S. No failure code is ever posted, so the
		 * thread runs until a ranking arrives.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				if (Constant.isNetConnect) {
					while (isRunningStageRankingData) {
						String STLjson = UtilHttp.queryStringForGet(String
								.format("http://stage.example/html/rankingNewMessage.json", 11));
						// A null response and one that fails to parse take the same path, a sleep
						// and another try. Only a parsed InfoStageMain clears the flag and posts
						// MSG_STAGE_RANKING_PHOTOS_NET.
						if (STLjson != null) {
							System.out.println("排行榜json===============================" + STLjson);
							InfoStageMain infoStageMain = UtilJSON.parseStageRanking(STLjson);
							if (infoStageMain != null) {
								isRunningStageRankingData = false;
								Message msg = new Message();
								msg.what = MSG_STAGE_RANKING_PHOTOS_NET;
								msg.obj = infoStageMain;
								tHandler.sendMessage(msg);
							} else {
								sleep3S("获取房间列表信息失败，2秒后重试");
							}
						} else {
							sleep3S("获取房间列表信息失败，2秒后重试");
						}
					}
				}
			}
		}
	}

	/**
	 * 获取他人相册照片详情列表的线程
	 *
	 */
	private class PostStageTaPhotoDetailsThread implements Runnable {
		private Context tContext;
		private String aid;
		private Handler tHandler;
		private int count;

		public PostStageTaPhotoDetailsThread(Context context, Handler handler, int cnt, String aid) {
			this.tContext = context;
			this.tHandler = handler;
			this.count = cnt;
			this.aid = aid;
		}

		/**
		 * Pages the comments for aid with idx from the caller and num 20. It retries up to four
		 * null responses before posting TA_PHOTO_DETAIL_NODATA.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/photo/comments.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("aid", aid);
				params.put("idx", count + "");
				params.put("num", "20");
				int count = 0;
				while (isRunningStageTaPhotoDetailsData) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageTaPhotoDetailsData = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_TA_PHOTO_DETAIL_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageTaPhotoDetailsData = false;
						// parseStageSpaceTaPhotoDetail yields an InfoStageSpacePhotoDetail, which
						// is sent as obj with TA_PHOTO_DETAIL.
						InfoStageSpacePhotoDetail taPhotoDetail = UtilJSON.parseStageSpaceTaPhotoDetail(json);
						Message msg;
						if (taPhotoDetail != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_TA_PHOTO_DETAIL;
							msg.obj = taPhotoDetail;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_TA_PHOTO_DETAIL_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取他人日志评论列表的线程
	 *
	 */
	private class PostStageTaLogDetailsThread implements Runnable {
		private Handler tHandler;
		private int count;
		private String bid;

		public PostStageTaLogDetailsThread(Handler handler, int cnt, String bid) {
			this.tHandler = handler;
			this.count = cnt;
			this.bid = bid;
		}

		/**
		 * Pages the comments of log entry bid 20 at a time, starting at the caller's count. The
		 * results are parsed into InfoStageSpaceLogDetail.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/blog/comments.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("bid", bid);
				params.put("idx", count + "");
				params.put("num", "20");
				int count = 0;
				while (isRunningStageTaLogDetailsData) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageTaLogDetailsData = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_TA_LOG_DETAIL_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageTaLogDetailsData = false;
						System.out.println("日志评论列表===================" + json);
						InfoStageSpaceLogDetail logDetail = UtilJSON.parseStageSpaceTaLogDetail(json);
						Message msg;
						if (logDetail != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_TA_LOG_DETAIL;
							msg.obj = logDetail;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_TA_LOG_DETAIL_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取照片详情的线程
	 *
	 */
	private class PostStagePhotoDetailsListThread implements Runnable {
		private Context tContext;
		private Handler tHandler;
		private String aid;

		public PostStagePhotoDetailsListThread(Context context, Handler handler, String aid) {
			this.tContext = context;
			this.tHandler = handler;
			this.aid = aid;
		}

		/**
		 * Always requests idx 0 with num 1000 for aid, so the caller gets one response and never
		 * pages.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://space.stage.example/m/Controller/photo/photosofalbum.php";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("aid", aid);
				params.put("idx", "0");
				params.put("num", "1000");
				int count = 0;
				while (isRunningStagePhotoDetailsListData) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStagePhotoDetailsListData = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PHOTO_DETAIL_LIST_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStagePhotoDetailsListData = false;
						System.out.println("照片列表=======================================" + json);
						// A null InfoStageSpacePhotoDetailList is reported with the same NODATA
						// code as four failed requests.
						InfoStageSpacePhotoDetailList photoDetailList = UtilJSON.parseStageSpacePhotoDetailList(json);
						Message msg;
						if (photoDetailList != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_PHOTO_DETAIL_LIST;
							msg.obj = photoDetailList;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_PHOTO_DETAIL_LIST_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 查询排行榜
	 *
	 */
	private class StageTakePositionQueryListThread implements Runnable {
		private Handler handler;

		public StageTakePositionQueryListThread(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Builds a GET request with the current user's id in the query string. Any exception from
		 * formatting or from the request is caught and left as a null json, so it counts as a
		 * failed attempt.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				int count = 0;
				while (isRunningStageTakePositonQueryList) {
					String json = null;
					try {
						String url = String.format(
								"http://mobile.stage.example/fcgi-bin/QueryRoseRankingList.fcgi?uid=%s", AppKernelManager.localUserInfo.getAiUserId() + "");
						json = UtilHttp.queryStringForGet(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Unlike the POST workers, this one checks for success first. A non-null
					// response clears the flag whether or not it parses.
					if (json != null) {
						System.out.println("查询榜单json==============================" + json);
						isRunningStageTakePositonQueryList = false;
						InfoStageSpaceTakePositionQueryList takePositionQueryList = UtilJSON.parseStageSpaceTakePositionQueryListData(json);
						if (takePositionQueryList != null) {
							// A null handler skips the success message only.
							if (handler != null) {
								Message msg = new Message();
								msg.what = MSG_STAGE_USER_SPACE_TAKE_POSITION_QUERY_LIST;
								msg.obj = takePositionQueryList;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(MSG_STAGE_USER_SPACE_TAKE_POSITION_QUERY_LIST_NODATA);
						}
					} else {
						// The same count: the fourth null response in a row clears the flag and
						// posts QUERY_LIST_NODATA.
						if (count == 3) {
							isRunningStageTakePositonQueryList = false;
							handler.sendEmptyMessage(MSG_STAGE_USER_SPACE_TAKE_POSITION_QUERY_LIST_NODATA);
						} else {
							count++;
						}
					}
				}
			}
		}
	}

	/**
	 * 检测是否为主播
	 *
	 */
	private class AnchorChecked implements Runnable {

		Handler handler;

		public AnchorChecked(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Sends a GET request with the current user's id formatted by %d, logs the response, and
		 * stops after the first non-null reply or after four null ones.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				int count = 0;
				while (isAnchor) {
					Map<String, String> params = new HashMap<String, String>();
					String json = UtilHttp.queryStringForGet(String.format("http://space.stage.example/interface/getUser.php?uid=%d", AppKernelManager.localUserInfo.getAiUserId()));
					UtilLog.log(TAG, "获取的主播json======：" + json);
					if (json != null) {
						isAnchor = false;
						if (handler != null) {
							Message msg = new Message();
							// A plain substring test, with "true" checked first. A response
							// containing both words gives true, and one containing neither leaves
							// obj null while still posting MSG_ANCHOR_CHECK_SUC.
							if (json.contains("true")) {
								msg.obj = true;
							} else if (json.contains("false")) {
								msg.obj = false;
							}
							msg.what = MSG_ANCHOR_CHECK_SUC;
							handler.sendMessage(msg);
						}
					} else {
						// After four null responses it clears isAnchor and posts
						// MSG_ANCHOR_CHECK_FAIL with no obj.
						if (count == 3) {
							isAnchor = false;
							handler.sendEmptyMessage(MSG_ANCHOR_CHECK_FAIL);
						} else {
							count++;
						}
					}
				}
			}
		}
	}

	/**
	 * 追加抢位玫瑰
	 *
	 */
	private class StageTakePositionOrAddThread implements Runnable {
		private Handler tHandler;
		private String msg;

		public StageTakePositionOrAddThread(Handler handler, String msg) {
			this.tHandler = handler;
			this.msg = msg;
		}

		/**
		 * Posts the caller's msg unchanged beside the fixed "encrypt" value "rsa" and a fixed
		 * version string. Unlike the comment text in the space workers, msg is not URL-encoded
		 * here.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://mobile.stage.example/fcgi-bin/GrabTopRoseRank.fcgi";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("encrypt", "rsa");
				params.put("version", "3.3.802.0");
				params.put("msg", msg);
				int count = 0;
				while (isRunningStageTakePositonOrAdd) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageTakePositonOrAdd = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_TAKE_POSITION_OR_ADDT_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageTakePositonOrAdd = false;
						System.out.println("追加抢位玫瑰=======================================" + json);
						InfoStageSpaceTakeOrAdd takeOrAdd = UtilJSON.parseStageSpaceTakePositionOrAdd(json);
						// This local Message named msg hides the msg field. The field was already
						// used when building params, so nothing here reads it.
						Message msg;
						if (takeOrAdd != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_TAKE_POSITION_OR_ADD;
							msg.obj = takeOrAdd;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_TAKE_POSITION_OR_ADDT_NODATA);
						}
					}
				}
			}
		}
	}

	/**
	 * 赠送玫瑰
	 *
	 */
	private class StageTakePositionSendThread implements Runnable {
		private Handler tHandler;
		private String msg;

		public StageTakePositionSendThread(Handler handler, String msg) {
			this.tHandler = handler;
			this.msg = msg;
		}

		/**
		 * Same parameters and retry rules as the take-position worker, sent to the rose-giving
		 * endpoint. The result is parsed into InfoStageSpaceSendRose.
		 */
		public void run() {
			if (Constant.isNetConnect) {
				String url = "http://mobile.stage.example/fcgi-bin/GiveRose.fcgi";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("encrypt", "rsa");
				params.put("version", "3.3.802.0");
				params.put("msg", msg);
				int count = 0;
				while (isRunningStageTakeSendRose) {
					String json = UtilHttp.queryStringForPost(url, params);
					if (json == null) {
						if (count == 3) {
							isRunningStageTakeSendRose = false;
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_ROSE_NODATA);
						} else {
							count++;
						}
					} else {
						isRunningStageTakeSendRose = false;
						System.out.println("赠送玫瑰=======================================" + json);
						InfoStageSpaceSendRose sendRose = UtilJSON.parseStageSpaceSendRose(json);
						Message msg;
						if (sendRose != null) {
							msg = new Message();
							msg.what = MSG_STAGE_USER_SPACE_SEND_ROSE;
							msg.obj = sendRose;
							tHandler.sendMessage(msg);
						} else {
							tHandler.sendEmptyMessage(MSG_STAGE_USER_SPACE_SEND_ROSE_NODATA);
						}
					}
				}
			}
		}
	}


	/**
	 * Used only by the ranking worker between failed attempts. It logs the given text, then blocks
	 * the calling worker thread for 2000 ms.
	 */
	private void sleep3S(String log) {
		UtilLog.log(TAG, log);
		try {
			// The sleep lasts 2000 ms, so the ranking worker makes at most about one attempt every
			// two seconds while it keeps failing.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// The interrupt is printed and swallowed. Throwing InterruptedException clears the
			// thread's interrupt status, so the ranking loop keeps running.
			e.printStackTrace();
		}
	}

}
