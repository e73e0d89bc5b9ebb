/*
 * Checks that room-library callbacks fed into the shared RoomInBin reach the screen by code. When
 * a code has a listener registered on the JNICallBackManager, the event goes to that listener;
 * when no listener holds the code, it goes to a Handler as a Message. Each test starts with local
 * user 10001 and a fresh InfoRoomLocal, with the screen manager attached. Tear-down detaches the
 * screen manager, clears the handler and drops the user, because the bin is a field of a singleton
 * and would otherwise carry one test's wiring into the next. Assertions on delivered objects
 * follow ShadowLooper.idleMainLooper().
 */
package cn.valratia.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import cn.valratia.info.InfoLocalUser;
import cn.valratia.info.InfoMsg;
import cn.valratia.info.InfoRoomLocal;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.JNICallBackManager;
import norvitec.info.UserLiveInRoom;

/** Room events as the room library delivers them, and the codes the room screen gets. */
@RunWith(RobolectricTestRunner.class)
public class RoomInBinTest {

    /**
     * Taken from the BinManager singleton, so the screen manager and handler set on it outlive a
     * test unless leave resets them.
     */
    private final RoomInBin bin = BinManager.getInstance()._roomInBin;
    private final JNICallBackManager screen = new JNICallBackManager(RuntimeEnvironment.getApplication());
    /**
     * Every object any registered listener receives, across all codes, in arrival order.
     */
    private final List<Object> raised = new ArrayList<Object>();
    private InfoRoomLocal room;

    @Before
    public void inRoom() {
        AppKernelManager.localUserInfo = new InfoLocalUser();
        // The chat test treats this id as the local user's own sender id.
        AppKernelManager.localUserInfo.setAiUserId(10001);
        room = new InfoRoomLocal();
        AppKernelManager.localUserInfo.setInfoRoom(room);
        bin.setJniCallBackManager(screen, true, false, false);
    }

    @After
    public void leave() {
        bin.setJniCallBackManager(null, true, false, false);
        bin.initHandler_new(null);
        AppKernelManager.localUserInfo = null;
    }

    /**
     * Registers a listener for code that appends each delivered object to raised and ignores the
     * boolean.
     */
    private void listen(int code) {
        screen.registListner(code, new JNICallBackManager.IJNIListner() {
            @Override
            public void onCallBack(boolean bRet, Object obj) {
                raised.add(obj);
            }
        });
    }

    @Test
    public void theUserListTakesItsCountAndALeaveIsLeftToTheScreenWhileOneListens() {
        listen(253);
        listen(254);
        UserLiveInRoom anchor = new UserLiveInRoom(20001, "主播小美", (short) 1);
        UserLiveInRoom fish = new UserLiveInRoom(10002, "小鱼", (short) 1);
        // The list holds three users but the count is 2. Only the first two are raised and stored
        // in the room's map, keyed by user id as a string, so 10003 never appears.
        bin.onLiveShowUserList(new Object[] { anchor, fish, new UserLiveInRoom(10003, "x", (short) 0) }, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(anchor, fish), raised);
        assertEquals(new TreeSet<String>(Arrays.asList("10002", "20001")), new TreeSet<String>(room.getUserLiveMap().keySet()));

        // While 254 has a listener, the leave is handed over as the id boxed as a long (10002L,
        // the third raised object), and the bin leaves the map alone.
        bin.onUserLeave(10002, (byte) 0, "");
        ShadowLooper.idleMainLooper();
        assertEquals(10002L, raised.get(2));
        assertTrue(room.getUserLiveMap().containsKey("10002"));

        // Once 254 has no listener, the bin removes the user from the map itself, and the change
        // is visible without idling the looper.
        screen.unregistListner(254);
        bin.onUserLeave(10002, (byte) 0, "");
        assertEquals(Arrays.asList("20001"), new ArrayList<String>(room.getUserLiveMap().keySet()));
    }

    @Test
    public void theUsersOwnChatLinesAreNotShownTwiceOthersAndSystemLinesAre() {
        listen(257);
        // Sender 10001 is the local user, so this line is not raised. The line from 10002 and the
        // one from sender 0 are raised, in that order.
        bin.onChatMessage((byte) 0, 10001, 0, "%1对%2说: ", "", "大家好");
        bin.onChatMessage((byte) 0, 10002, 0, "%1对%2说: ", "", "欢迎");
        bin.onChatMessage((byte) 0, 0, 0, "%1对%2说: ", "", "公告");
        ShadowLooper.idleMainLooper();

        assertEquals(2, raised.size());
        assertEquals(10002, ((InfoMsg) raised.get(0)).getAi64From());
        assertEquals("欢迎", ((InfoMsg) raised.get(0)).getApszContent());
        assertEquals("公告", ((InfoMsg) raised.get(1)).getApszContent());
    }

    @Test
    public void anEventNoScreenListensToGoesToTheHandler() {
        final List<Message> messages = new ArrayList<Message>();
        // No listener is registered in this test, so the event goes to this handler.
        // Message.obtain copies each message because Android recycles the original after
        // handleMessage returns.
        bin.initHandler_new(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        bin.onGetLiveShowData("3", "120", "600", "1");
        ShadowLooper.idleMainLooper();

        // Code 391 carries the four strings in a Bundle under audience, money, duration and fans,
        // in the order the callback took them.
        assertEquals(391, messages.get(0).what);
        Bundle data = (Bundle) messages.get(0).obj;
        assertEquals(Arrays.asList("3", "120", "600", "1"), Arrays.asList(data.getString("audience"),
                data.getString("money"), data.getString("duration"), data.getString("fans")));
    }
}
