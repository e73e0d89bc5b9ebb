package norvitec.iroom;

/**
 * Native code calls onNewTaskEvent when it has queued work; the receiver must then have
 * JRoomKernel.solveTask run on the main thread.
 */
public interface ISdkProcess {
	/**
	 * Takes no arguments; the queued work itself is only reached through solveTask.
	 */
	void onNewTaskEvent();
}
