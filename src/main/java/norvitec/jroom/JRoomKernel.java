/*
 * Binds three native room-kernel entry points: initRoomProcess takes the five callback interfaces,
 * initUserInfo takes the account name and password, gateway address and version numbers, and
 * solveTask takes no arguments.
 */
package norvitec.jroom;

import norvitec.iroom.IBaseProcess;
import norvitec.iroom.IMediaProcess;
import norvitec.iroom.IMpsProcess;
import norvitec.iroom.ISdkProcess;
import norvitec.iroom.IValueAddedProcess;

public class JRoomKernel {

	public native void initRoomProcess(ISdkProcess roomProcess,
			IBaseProcess baseProcess, IMediaProcess mediaProcess,
			IValueAddedProcess valueAddedProcess, IMpsProcess mpsProcess);

	public native void solveTask();

	public native void initUserInfo(long userId, String userName,
			String userPwd, short clientStartTime, String gatewayIp,
			boolean sockVer, short accountSource, int m_version,
			int logTaskPriority, int clientVerCode, int clientVer);
}
