/*
 * Sends UserFollow requests the server refuses and checks that each callback receives the server's
 * code as an Object array. Viewer 10001 asks to follow itself, which is answered with -2 and
 * leaves nothing stored. Queries about an unknown user, 99999, answer -1 and 0. Each call idles so
 * the answers are recorded in call order.
 */
package cn.valratia.zhiboutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.zhiboentity.ZhiboContext;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserFollowTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object[]> answers = new ArrayList<Object[]>();
    private final ZhiboContext.ICallBack callBack = new ZhiboContext.ICallBack() {
        @Override
        public void OnCallback(Object obj) {
            // The callback gets an Object that is cast to an array. Any answer that is not an
            // array would throw ClassCastException here.
            answers.add((Object[]) obj);
        }
    };

    @Before
    public void login() throws Exception {
        AppHost.startServers();
        AppHost.loginByPhone("13800138001", "password01");
    }

    @Test
    public void refusedAnswersReachTheCallerWithTheServersCode() {
        // 10001 is the logged-in viewer, so this is a request to follow oneself.
        UserFollow.FollowingUser(context, 10001, true, callBack);
        AppHost.idle();
        UserFollow.IsUserFollowed(context, 99999, callBack);
        AppHost.idle();
        UserFollow.GetFansCount(context, 99999, callBack);
        AppHost.idle();

        // No follow from 10001 to itself was stored, and the refusal's code -2 is the whole
        // answer.
        assertFalse(ApiServer.state().isFollowing(10001, 10001));
        assertArrayEquals(new Object[] { -2 }, answers.get(0));
        // Both the followed check and the fans count for 99999 answer -1 with a second value of 0.
        assertArrayEquals(new Object[] { -1, 0 }, answers.get(1));
        assertArrayEquals(new Object[] { -1, 0 }, answers.get(2));
    }
}
