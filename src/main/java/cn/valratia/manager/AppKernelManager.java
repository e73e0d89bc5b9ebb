/*
 * Keeps the native kernel and media objects as shared statics, created when the class first loads,
 * and wires the callback objects into them. initSDkJNISetting marks the user as set up, registers
 * the room callbacks only when localUserInfo is present, and then starts the media layer once.
 * initOMGJNISetting wires the OMG kernel on its own. The class also holds the agent id string and
 * the path of the public key file.
 */
package cn.valratia.manager;

import cn.valratia.info.InfoLocalUser;
import cn.valratia.sroom.BaseProcess;
import cn.valratia.sroom.Media;
import cn.valratia.sroom.MediaProcess;
import cn.valratia.sroom.MpsProcess;
import cn.valratia.sroom.OBaseProcess;
import cn.valratia.sroom.OMGProcess;
import cn.valratia.sroom.SdkProcess;
import cn.valratia.sroom.ValueAddedProcess;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilFile;
import cn.valratia.zhiboutil.UtilLog;

import java.io.File;

import norvitec.javsmedia.JAvsMedia;
import norvitec.jkw.JKBaseKernel;
import norvitec.jmedia.JMedia;
import norvitec.jomg.JOBaseKernel;
import norvitec.jomg.JOMGKernel;
import norvitec.jroom.JBaseKernel;
import norvitec.jroom.JMediaKernel;
import norvitec.jroom.JMpsKernel;
import norvitec.jroom.JRoomKernel;
import norvitec.jroom.JValueAddedKernel;
import norvitec.jrsaw.JRSAWrapper;

public class AppKernelManager {
    private static final String TAG = "AppKernelManager";
    /**
     * Must be assigned before initSDkJNISetting runs, or the room callbacks are not registered on
     * that call.
     */
    public static InfoLocalUser localUserInfo = null;
    /**
     * The flag is set before the native call, so later calls to initMedia never repeat
     * initAvsMediaSL.
     */
    public static boolean isInitAvs = false;
    
    /**
     * Every kernel below exists once per process and is shared by all callers through these public
     * statics.
     */
    public static JOMGKernel jOmgKernel = new JOMGKernel();
    public static JRoomKernel jRoomKernel = new JRoomKernel();
    public static JAvsMedia jAvsMedia = new JAvsMedia();
    public static JMedia jMedia = new JMedia();

    public static JBaseKernel jBaseKernel = new JBaseKernel();

    public static JMediaKernel jMediaKernel = new JMediaKernel();
    public static JValueAddedKernel jValueAddedKernel = new JValueAddedKernel();

    public static JMpsKernel jMpsKernel = new JMpsKernel();
    public static JOBaseKernel jOBaseKernel = new JOBaseKernel();

    public static JRSAWrapper jrsaWrapper = new JRSAWrapper();
    public static JKBaseKernel jkBaseKernel = new JKBaseKernel();


    public static void initSDkJNISetting() {
        Constant.isInitUser = true;
        if (AppKernelManager.localUserInfo != null) {
            // A new SdkProcess is made on each call, while the other four callbacks are shared
            // singletons.
            AppKernelManager.jRoomKernel.initRoomProcess(new SdkProcess(),
                    BaseProcess.getInstance(), MediaProcess.getInstance(),
                    ValueAddedProcess.getInstance(), MpsProcess.getInstance());
            UtilLog.log(TAG, "初始化房间：initSDkJNISetting");
        }
        // Runs even when localUserInfo is null, so media setup does not wait on a logged-in user.
        initMedia();
    }

    public static void initOMGJNISetting() {
        jOmgKernel.initOMGProcess(new OMGProcess(), OBaseProcess.getInstance());
    }

    private static void initMedia() {
        if (!isInitAvs) {
            isInitAvs = true;
            jAvsMedia.initAvsMediaSL(Media.getInstance());
        }
    }

    /**
     * Starts as an empty string and, unlike the long in InfoValue, is kept as a String; each get
     * and set writes a log line.
     */
    private static String agentId = "";

    public static String getAgentId() {
        UtilLog.log(TAG, "zc 获取代理商id:" + agentId);
        return agentId;
    }

    public static void setAgentId(String agentId) {
        UtilLog.log(TAG, "zc 设置代理商id:" + agentId);
        AppKernelManager.agentId = agentId;
    }

    /**
     * The path is built when the class loads, and nothing here checks that the file exists.
     */
    public static File publicKeyFile = new File(UtilFile.getFolderPath("/pubkey"), "pubkeynew.cer");  //公钥信息
}
