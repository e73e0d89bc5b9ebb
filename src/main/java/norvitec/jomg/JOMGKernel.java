package norvitec.jomg;

import norvitec.iroom.IOBaseProcess;
import norvitec.iroom.ISdkProcess;

/**
 * Registers the account-level callback sinks with native code.
 */
public class JOMGKernel {

	/**
	 * ISdkProcess receives the task wake-ups and IOBaseProcess the account results.
	 */
	public native void initOMGProcess(ISdkProcess omgProcess, IOBaseProcess oBaseProcess);
}
