/*
 * Lazily creates one instance whose executor is handed out by getPool for running background
 * tasks.
 */
package cn.valratia.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 多线程异步工具类
 * 可以在其它线程以单例的模式调用
 */
public class UtilThreadP {
	private static UtilThreadP mThreadUtil = null;
	/**
	 * With an unbounded queue, tasks wait once the three core threads are busy, so the larger
	 * maximum and the caller-runs policy apply only to rejected submissions.
	 */
	private ExecutorService pool = new ThreadPoolExecutor(3, Runtime.getRuntime().availableProcessors() * 10,
			1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());

	/* 构造函数，私有 */
	private UtilThreadP() {

	}

	/* 获取单例对象 */
	public static UtilThreadP getInstance() {

		if (null == mThreadUtil) {
			mThreadUtil = new UtilThreadP();
		}
		return mThreadUtil;
	}

	public ExecutorService getPool() {
		return pool;
	}

	
}
