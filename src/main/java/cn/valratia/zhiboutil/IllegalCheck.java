/*
 * Downloads a data file into the user data path, then hands whatever copy is on disk to
 * AppKernelManager.jkBaseKernel.
 */
package cn.valratia.zhiboutil;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Settings;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class IllegalCheck {
	static final String strIllegalFile = Settings.USERDATAPATH + "/Word_410.ucw";
	public static void loadIllegalFile()
	{
		HttpUtils http = new HttpUtils();
		String strUrl = "http://www.streamhall.example/keyword/Word_410.ucw";
		RequestCallBack<File> onCallback = new RequestCallBack<File>()
		{
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				// Loads even after a failed download, so an earlier copy on disk is still used;
				// with no file nothing is loaded.
				loadInternetFile(strIllegalFile);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo)
			{
				loadInternetFile(strIllegalFile);
			}
		};
		http.download(strUrl, strIllegalFile, onCallback);
	}
	public static boolean loadInternetFile(String strPath)
	{
		boolean bRet = false;
		File f = new File(strPath);
		if(f.exists())
		{
		    AppKernelManager.jkBaseKernel.createInstance();
			// createInstance runs before each load. Only a return of 0 counts as success, and a
			// missing file returns false without touching the kernel.
			int ret = AppKernelManager.jkBaseKernel.loadInternetFile(f.getAbsolutePath());
			if(ret == 0)
				bRet = true;
		}
		return bRet;
	}
}
