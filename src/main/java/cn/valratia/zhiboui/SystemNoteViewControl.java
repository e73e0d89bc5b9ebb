/*
 * Routes incoming system notes by type. Type 0 notes queue for a scrolling banner and type 1 notes
 * queue for a modal dialog, and each kind is shown one at a time by its own handler. In both
 * handlers, message 0 takes the next note and shows it, while message 2 either schedules the next
 * note after one second or marks that queue idle. Types 2, 3 and 100 are wrapped as super danmu
 * and passed to the room's danmu queue when the activity is a LookRoomActivity; other types are
 * ignored.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.crs.CrsSuperDanmuBroadcast;
import cn.valratia.crs.CrsSystemNote;
import cn.valratia.crs.CrsSystemNoteBase;
import cn.valratia.crs.CrsSystemNoteNew;
import cn.valratia.widget.MarqueeTextSurfaceView;
import cn.valratia.zhiboactivity.LookRoomActivity;

import cn.valratia.R;

import java.net.URLDecoder;
import java.util.LinkedList;

public class SystemNoteViewControl {

	private View rootView;
	private MarqueeTextSurfaceView marqueeView;
	private RelativeLayout noteLayout;
	/**
	 * Pending banner notes, accessed under the instance lock from both addNote and the handler.
	 */
	private LinkedList<CrsSystemNote> notes = new LinkedList<CrsSystemNote>();
	/**
	 * Pending dialog notes, shown in arrival order.
	 */
	private LinkedList<CrsSystemNoteNew> newNotes = new LinkedList<CrsSystemNoteNew>();
	/**
	 * True when no banner is showing or scheduled, which means the next added note must start the
	 * cycle itself.
	 */
	private boolean noteIdle = true;
	private boolean newNoteIdle = true;
	private SystemUBB_Dialog dialog;
	private Activity activity;

	/**
	 * Inflates the stub once and starts hidden; the first banner makes it visible.
	 */
	public SystemNoteViewControl(ViewStub stub, Activity activity) {
		rootView = stub.inflate();
		marqueeView = (MarqueeTextSurfaceView) rootView
				.findViewById(R.id.tv_system_note);
		noteLayout = (RelativeLayout) rootView.findViewById(R.id.rela_noty_dong);
		setNoteVisibility(View.GONE);
		this.activity =activity;
	}


	/**
	 * Banner cycle, bound to the thread that created this object because it uses the no-argument
	 * Handler constructor. Each note stays up for at least ten seconds: the banner hides when the
	 * pass completes if one scroll pass takes longer, and after a fixed ten-second delay
	 * otherwise.
	 */
	private Handler noteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					noteIdle = false;
					CrsSystemNote crsSystemNote;
					synchronized (SystemNoteViewControl.this) {
						crsSystemNote = notes.removeFirst();
					}
					if (crsSystemNote.getType() == 0) {
						setNoteVisibility(View.VISIBLE);
						marqueeView.setForever(false);
						marqueeView.setMyShadowLayer(Color.parseColor("#FFFFCB"),2,1,1,Color.parseColor("#FF000000"));
						marqueeView.setText(crsSystemNote.getContent());

						// A 15-second pass waits for completion, while a 6-second pass or text
						// that is not scrolling is hidden after 10 seconds.
						if (marqueeView.isScrolling() && marqueeView.getShowingTimeOnce() > 10 * 1000) {
							marqueeView.setOnMarqueeCompleteListener(new MarqueeTextSurfaceView.OnMarqueeCompleteListener() {
								@Override
								public void onMarqueeComplete() {
									Message msg2 = noteHandler.obtainMessage();
									msg2.what = 2;
									noteHandler.sendMessageDelayed(msg2,0);
								}
							});
						} else {
							// Clearing the listener stops a completion from this text from posting
							// a second hide.
							marqueeView.setOnMarqueeCompleteListener(null);
							Message msg1 = noteHandler.obtainMessage();
							msg1.what = 2;
							noteHandler.sendMessageDelayed(msg1,10*1000);
						}
					}
					break;
				case 2:
					setNoteVisibility(View.GONE);
					// Checked under the lock, so a note added at the same time is either seen here
					// or finds noteIdle true and starts the cycle itself.
					synchronized (SystemNoteViewControl.this) {
					if (notes.size() > 0) {
						noteIdle = false;
						if (notes.size() > 0) {
							Message msg2 = noteHandler.obtainMessage();
							msg2.what = 0;
							// A one-second gap separates consecutive banners.
							noteHandler.sendMessageDelayed(msg2,1*1000);
						}
					} else {
						noteIdle = true;
					}
					}
					break;
				default:
					break;
			}
		}
	};



	/**
	 * Shows or hides the root, banner and layout together. The layout's background animation runs
	 * only while visible, and a null background is skipped.
	 */
	private void setNoteVisibility(int visibility) {
		rootView.setVisibility(visibility);
		marqueeView.setVisibility(visibility);
		noteLayout.setVisibility(visibility);
		AnimationDrawable anim = (AnimationDrawable) noteLayout.getBackground();
		if (visibility == View.VISIBLE) {
			if (anim != null && !anim.isRunning()) {
				anim.start();
			}
		} else {
			if (anim != null && anim.isRunning()) {
				anim.stop();
			}
		}

	}

	// 按类型分发系统通知
	public synchronized void addNote(CrsSystemNoteBase notebase) {
		// This is synchronized, and noteHandler takes the same lock for the banner queue. The banner
		// idle flag is set false here when a show message is posted, so only one is pending.
		if (notebase.getType() == 0) {
			// The casts rely on type 0 notes being CrsSystemNote and type 1 notes being
			// CrsSystemNoteNew.
			notes.add((CrsSystemNote) notebase);
			if (noteIdle) {
				noteIdle = false;
				Message msg = new Message();
				msg.what = 0;
				noteHandler.sendMessage(msg);
			}
		} else if (notebase.getType() == 1) {
			newNotes.add((CrsSystemNoteNew) notebase);
			if (newNoteIdle) {
				Message newnote = new Message();
				newnote.what  = 0;
				newNoteHandler.sendMessage(newnote);
			}
		} else if (notebase.getType() == 2) {
			// Types 2, 3 and 100 take the same path; outside a LookRoomActivity the note is
			// dropped.
			CrsSuperDanmuBroadcast crsSuperDanmuBroadcast = new CrsSuperDanmuBroadcast();
			crsSuperDanmuBroadcast.setCrsSystemNote(notebase);
			if (activity instanceof LookRoomActivity){
				((LookRoomActivity) activity).getDanmuContent().addPendingDanmu(crsSuperDanmuBroadcast);
			}
		} else if (notebase.getType() == 3 || notebase.getType() == 100) {
			CrsSuperDanmuBroadcast crsSuperDanmuBroadcast = new CrsSuperDanmuBroadcast();
			crsSuperDanmuBroadcast.setCrsSystemNote(notebase);
			if (activity instanceof LookRoomActivity){
				((LookRoomActivity) activity).getDanmuContent().addPendingDanmu(crsSuperDanmuBroadcast);
			}
		}
	}

	/**
	 * Dialog cycle: message 0 shows the next note in a dialog that only its button closes. The
	 * dismiss listener posts message 2, which schedules the next note after one second or marks
	 * the queue idle.
	 */
	private Handler newNoteHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					newNoteIdle = false ;
					CrsSystemNoteNew crsSystemNoteNew = newNotes.removeFirst();
					if (crsSystemNoteNew.getType() == 1){
						 dialog = new SystemUBB_Dialog(activity, R.style.TransDialog);
						// Neither an outside touch nor back closes it, so the next note waits for
						// the button.
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								Message message1 = newNoteHandler.obtainMessage();
								message1.what = 2;
								newNoteHandler.sendMessageDelayed(message1,0);
							}
						});
						TextView content = (TextView) dialog.getView().findViewById(R.id.xitong);
							// The content is URL-decoded first and then rendered as HTML.
							content.setText(Html.fromHtml(URLDecoder.decode(crsSystemNoteNew.getContent())));
						dialog.getView().findViewById(R.id.btn_ubb).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
						// The dialog is shown only while the activity is not finishing.
						if (activity != null && !activity.isFinishing()) {
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
						}
					}
					break;
				case 2:
					if (newNotes.size() > 0){
						newNoteIdle = false;
						if (newNotes.size() > 0){
							Message msg2 = newNoteHandler.obtainMessage();
							msg2.what = 0 ;
							newNoteHandler.sendMessageDelayed(msg2,1*1000);
						}
					}else{
						newNoteIdle = true;
					}

					break;
				default:
					break;
			}
		}
	};



}
