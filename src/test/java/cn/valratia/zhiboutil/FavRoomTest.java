/*
 * Calls FavRoom's toggle and query for hall 30005 as viewer 10001 and records each callback as
 * "success code data", in order. Each call idles until its answer arrives. Two toggles each
 * followed by a query show the state flipping on then off. After ApiServer.stop, a query fails
 * with -1 and -1.
 */
package cn.valratia.zhiboutil;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.valratia.AppHost;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FavRoomTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<String>();
    /**
     * Each answer is flattened to one string, so the whole sequence is compared with a single list
     * equality.
     */
    private final FavRoom.ICallBack callBack = new FavRoom.ICallBack() {
        @Override
        public void OnRes(boolean bSuc, int code, int data) {
            answers.add(bSuc + " " + code + " " + data);
        }
    };

    @Before
    public void login() throws Exception {
        AppHost.startServers();
        AppHost.loginByPhone("13800138001", "password01");
    }

    private void ask(boolean toggle) {
        if (toggle) {
            FavRoom.FavRoom(context, 30005, callBack);
        } else {
            FavRoom.IsFavRoom(context, 30005, callBack);
        }
        // Idling after every call keeps the answers in the same order as the calls.
        AppHost.idle();
    }

    @Test
    public void theRoomsStateFollowsEachToggleAndNoServerIsAFailure() {
        ask(true);
        ask(false);
        ask(true);
        ask(false);
        ApiServer.stop();
        ask(false);

        // The queries read 1 after the first toggle and 0 after the second, so a query's data is
        // the room's current state. Both toggles answer 0 in data. With no server, the query
        // reports false with -1 as both code and data.
        assertEquals(Arrays.asList("true 1 0", "true 1 1", "true 1 0", "true 1 0", "false -1 -1"), answers);
    }
}
