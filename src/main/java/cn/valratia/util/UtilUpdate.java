/*
 * Downloads an APK over HTTP on a background thread into the app's apk folder, reporting progress,
 * lack of space and failure to the caller's Handler, then opens the saved file with the system
 * package installer. The worker started by down reads the shared isRunning flag and
 * Constant.isNetConnect before each chunk, so clear() or a lost connection stops it. When writing
 * ends, update() posts install() to the Handler's thread. downFileName is set by the worker and
 * read by install, so install runs only after a download has named its file.
 */
package cn.valratia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UtilUpdate 
{
	/**
	 * Message what codes sent to the caller's Handler; for MSG_BAR_UPDARE, arg1 carries the
	 * progress out of barMax.
	 */
	public static final int MSG_BAR_UPDARE = 3;
	/**缺少存储空间*/
	public static final int MSG_UPDATE_NOTENOUGH = 4;
	/**下载失败后的错误信息*/
	public static final int MSG_CHECKUPDATE_DOWN_FAIL = 7;
	
	
	private String url;
	private Context mContext;
	private Handler handler;
	private String downFileName;
	/**
	 * maxLength is the response's declared content length; downByte counts the bytes written so
	 * far.
	 */
	private long maxLength,downByte;
	private String fileDir;
	
	private int barMax = 100;
	private int currentProgress;

	public boolean isRunning;
	/**
	 * 
	 * @param context
	 * @param mHandler 处理消息，调用者处理
	 */
	public UtilUpdate(Context context,Handler mHandler)
	{
		mContext = context;
		handler = mHandler;
		isRunning = true;
		fileDir = UtilFile.getFolderPath("/apk");
	}
	/**请在退出时调用,清除所有任务*/
	public void clear()
	{
		isRunning = false;
	}
	public void down(final String url)
	{
		Constant.isUpdating = true;
		new Thread()
		{
			public void run() {
				if (isRunning) {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					try {
						HttpResponse response = client.execute(get);
						HttpEntity entity = response.getEntity();
						maxLength = entity.getContentLength();
						// Free space is checked before any file is created, so a too-large
						// download leaves nothing behind.
						if (maxLength > UtilFile.getAvailableSize()) {
							// 空间不足
							handler.sendEmptyMessage(MSG_UPDATE_NOTENOUGH);
						} else {

							InputStream is = entity.getContent();
							FileOutputStream fos = null;
							if (is != null) {
								// The current time in milliseconds names the file, giving each
								// download its own name.
								downFileName = new Date().getTime() + ".apk";
								File file = new File(fileDir, downFileName);
								fos = new FileOutputStream(file);
								byte[] buf = new byte[1024];
								int ch = -1;
								while ((ch = is.read(buf)) != -1) {
									// When clear() has set isRunning to false, the worker stops
									// mid-stream and sends no message.
									if (!isRunning) {
										return;
									}
									if (!Constant.isNetConnect) {
										handler.sendEmptyMessage(MSG_CHECKUPDATE_DOWN_FAIL);
										return;
									}
									fos.write(buf, 0, ch);
									downByte += ch;

									double rate = (double) downByte
											/ (double) maxLength;
									// Example: 512000 of 1024000 bytes gives a rate of 0.5, so
									// progress is 50.
									currentProgress = (int) (barMax * rate);
									Message msg = new Message();
									msg.arg1 = currentProgress;
									msg.what = MSG_BAR_UPDARE;
									handler.sendMessage(msg);
								}

							}
							fos.flush();
							if (fos != null) {
								fos.close();
							}
							// 安装
							update();
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(MSG_CHECKUPDATE_DOWN_FAIL);
					}

				}
			};

		}.start();
	}

	private void update()
	{
		// Posting runs install on the Handler's looper thread instead of the download thread.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				install();
			}
		});

	}
	
	private void install()
	{
		// Progress returns to 0 and the global updating flag is cleared before the installer
		// opens.
		currentProgress = 0;

		Constant.isUpdating = false;
		Intent intent = new Intent();

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction("android.intent.action.VIEW");

		intent.setDataAndType(Uri.fromFile(new File(UtilFile.getFolderPath("/apk")+"/"+downFileName)),

				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
