/*
 * Runs groups of IRender objects on background threads, one thread per shared manager, each
 * manager created on the first call to its static getter. Creating a manager starts its thread,
 * which sets its Android priority, waits 500 ms, then calls render() on every registered object in
 * turn and sleeps between passes. Callers register with addRender and unregister with
 * removeRender. No method here stops a thread once it has started, so a manager and its list stay
 * for the life of the process.
 */
package net;

import android.os.Process;

import java.util.Vector;

public class RenderManager {

	/**
	 * Starts as passes per second, and the constructors overwrite it with the sleep in
	 * milliseconds; the default 20 gives 1000 / 20 = 50 ms between passes.
	 */
	private int framerate = 20;
	private static RenderManager renderManager;
	private static RenderManager midsocketRender;
	private static RenderManager socketRender;
	private static RenderManager httpRender;
	private static RenderManager soundRander;
	private static RenderManager videoRender;
	private static RenderManager codeRender;
	private static RenderManager uirenderMangaer;
	private static RenderManager dalayRender;
	/**
	 * A Vector, so each single add, remove or get call is synchronized on the list itself.
	 */
	private Vector<IRender> renderList = new Vector<IRender>();
	private int currentPriority;
	private Thread myThread;

	/**
	 * Uses the default rate of 20 passes per second. The try wraps the whole loop, so an interrupt
	 * prints the trace and ends the thread.
	 */
	private RenderManager(int myPriority) {
		currentPriority = myPriority;
		framerate = Math.round(1000 / framerate);
		myThread = new Thread() {
			public void run() {
				Process.setThreadPriority(currentPriority);
				try {
					Thread.sleep(500);
					while (true) {
						doTask();
						Thread.sleep(framerate);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();

				}

			}
		};
		myThread.start();

	}

	/**
	 * Takes a custom rate; the 1f used by getDalayRender gives a 1000 ms sleep. Here the 500 ms
	 * wait runs on every pass, so one pass comes about every 1.5 s. An interrupt is caught inside
	 * the loop, and the thread keeps running.
	 */
	private RenderManager(int myPriority, float frameNum) {
		currentPriority = myPriority;
		framerate = Math.round(1000 / frameNum);
		myThread = new Thread() {
			public void run() {
				Process.setThreadPriority(currentPriority);
				while (true) {
					try {
						Thread.sleep(500);
						doTask();
						Thread.sleep(framerate);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};
		myThread.start();
	}

	private void doTask() {
		if(this == null ) {
			return;
		}
		if(renderList == null ) {
			return;
		}
		// The socket manager walks a copy of its list without holding a lock while it renders.
		// Every other manager holds the
		// list's monitor while it renders, so add and remove calls, which lock the manager and not
		// the list, can still run during a pass.
		if (socketRender == this) {
			IRender[] renders = renderList.toArray(new IRender[0]);
			for (int i = 0; i < renders.length; i++) {
				renders[i].render();
			}
		} else {
			synchronized (renderList) {
				for (int i = 0; i < renderList.size(); i++) {
					renderList.get(i).render();
				}
			}
		}

	}

	/**
	 * Adding the same object twice makes it render twice per pass; removeRender drops only the
	 * first match.
	 */
	public synchronized void addRender(IRender render) {

		renderList.add(render);
	}

	public synchronized void removeRender(IRender render) {

		renderList.remove(render);
	}

	public static RenderManager getSoundRender() {
		if (soundRander == null) {
			soundRander = new RenderManager(Process.THREAD_PRIORITY_AUDIO);
		}
		return soundRander;
	}
	public static RenderManager getCodeRender() {
		if (codeRender == null) {
			codeRender = new RenderManager(Process.THREAD_PRIORITY_AUDIO);
		}
		return codeRender;
	}

	public static RenderManager getSysRender() {
		if (renderManager == null) {
			renderManager = new RenderManager(Process.THREAD_PRIORITY_BACKGROUND);
		}
		return renderManager;
	}

	/**
	 * These plain numbers go straight to Process.setThreadPriority, where a lower value means a
	 * more urgent thread. The socket manager at -4 therefore runs ahead of the HTTP and delay
	 * managers at -2.
	 */
	public static RenderManager getVideoRender() {
		if (videoRender == null) {
			videoRender = new RenderManager(8);
		}
		return videoRender;
	}

	public static RenderManager getUiRender() {
		if (uirenderMangaer == null) {
			uirenderMangaer = new RenderManager(3);
		}
		return uirenderMangaer;
	}

	public static RenderManager getSocketRender() {
		if (socketRender == null) {
			socketRender = new RenderManager(-4);
		}
		return socketRender;
	}

	public static RenderManager getMidSocketRender() {
		if (midsocketRender == null) {
			midsocketRender = new RenderManager(-3);
		}
		return midsocketRender;
	}

	public static RenderManager getHttpRender() {
		if (httpRender == null) {
			httpRender = new RenderManager(-2);
		}
		return httpRender;
	}

	public static RenderManager getDalayRender() {
		if (dalayRender == null) {
			dalayRender = new RenderManager(-2, 1f);
		}
		return dalayRender;
	}

}
