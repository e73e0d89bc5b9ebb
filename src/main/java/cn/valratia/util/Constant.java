package cn.valratia.util;

import android.text.TextUtils;

import cn.valratia.info.InfoAnchor;
import cn.valratia.info.InfoAnchorClass;
import cn.valratia.info.InfoRoom;
import cn.valratia.info.InfoUserTask;
import cn.valratia.manager.AppKernelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings and state shared by the bins and screens.
 */
public class Constant {

    /** Partner id sent with logins and lists. */
    public static final int PID = 161;

    /**
     * These static flags return to these starting values each time the process starts.
     */
    public static boolean isNetConnect = true;
    public static boolean isUpdating = false;
    public static boolean isInitUser = false;
    public static boolean isBackFromRoom = false;

    /** The app's own data folder, used where no external storage can be written; set by InitBin. */
    public static String packagePath;

    /** isp_nu digit of the best line, as the lookup answered it. */
    public static String BestIp = "";

    /** Mobile-data traffic counted today and this month, in bytes. */
    public static long pic_today;
    public static long pic_month;
    public static long audio_today;
    public static long audio_month;
    public static long video_today;
    public static long video_month;

    /**
     * These are plain HashMaps and are not synchronized, so use from several threads needs outside
     * locking.
     */
    public static Map<String, InfoRoom> roomInfoMap = new HashMap<String, InfoRoom>();
    public static Map<String, InfoAnchor> anchorStoreMap = new HashMap<String, InfoAnchor>();
    public static Map<String, InfoUserTask> userTaskMap = new HashMap<String, InfoUserTask>();
    public static Map<Integer, InfoAnchorClass> mHomepageClassrsMap = new HashMap<Integer, InfoAnchorClass>();
    public static List<InfoAnchorClass> mHomepageClassrs = new ArrayList<InfoAnchorClass>();

    /** No account is signed in: there is no local user or it holds no session token. */
    public static boolean isGuest() {
        // When localUserInfo is null, getToken is never called because of short-circuiting. A null
        // or empty token also counts as a guest.
        return AppKernelManager.localUserInfo == null
                || TextUtils.isEmpty(AppKernelManager.localUserInfo.getToken());
    }
}
