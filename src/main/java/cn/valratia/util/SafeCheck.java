/*
 * Singleton that runs an emulator check on a background thread and keeps its integer result, with
 * -1 meaning no result yet.
 */
package cn.valratia.util;

import cn.valratia.manager.AppKernelManager;

public class SafeCheck {
    private static SafeCheck instance = new SafeCheck();

    int emulatorResult;

    boolean checked; //检测功能是否执行检测过？

    private SafeCheck() {
        this.emulatorResult = -1;

        this.checked = false;
    }

    public static SafeCheck getInstance() {
        return instance;
    }

    /**
     * 仅执行检测，不关注检测结果。结果通过 getEmulatorResult 读取。
     */
    public void runCheck() {
        //模拟器检测
        (new Thread(new Runnable() {
            @Override
            public void run() {
                emulatorResult = AppKernelManager.jMediaKernel.isEmutator2();
                checked = true;
            }
        })).start();
    }

    public int getEmulatorResult() {
        // The check is asynchronous, so a call made before the thread finishes returns -1, and
        // each such call starts another check thread.
        if (emulatorResult==-1) runCheck();
        return emulatorResult;
    }
}
