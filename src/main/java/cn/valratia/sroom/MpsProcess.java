/*
 * Singleton receiver for MPS notifications: each onMpsNotify call is logged with its encoding byte
 * and text payload. It is then passed unchanged to the OBaseProcessCallback held in
 * _oBaseProcessCallback, or dropped when that field is null.
 */
package cn.valratia.sroom;

import cn.valratia.callback.OBaseProcessCallback;
import cn.valratia.zhiboutil.UtilLog;

import norvitec.iroom.IMpsProcess;

public class MpsProcess implements IMpsProcess{
	private static final String TAG = MpsProcess.class.getSimpleName();
	private static MpsProcess mpsProcess = null;

	private MpsProcess() {

	}

	public static MpsProcess getInstance() {
		if (mpsProcess == null) {
			mpsProcess = new MpsProcess();
		}
		return mpsProcess;
	}

	public OBaseProcessCallback _oBaseProcessCallback;

	@Override
	public void onMpsNotify(byte u8MsgEncoding, String fpDataBuf) {
		UtilLog.log(TAG, "MPS通知[Method]MpsProcess.onMpsNotify, params[u8MsgEncoding=" + u8MsgEncoding
				+ ",fpDataBuf=" + fpDataBuf + "]");
		if(_oBaseProcessCallback!=null)
   		{
			_oBaseProcessCallback.onMpsNotify(u8MsgEncoding,fpDataBuf);
   		}
	}

}
