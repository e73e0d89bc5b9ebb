/*
 * Checks the fans screen of anchor 20001 (主播小美) after user 10001 (晴天) has followed them. The fan
 * is listed with a follow button, following back is recorded by the stub server, and unfollowing
 * keeps the fan in the list. Both tests use the fans helper, which makes the follow through the
 * search screen helper and then logs in as the anchor.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.valratia.AppHost;
import cn.valratia.R;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboFansActivityTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** 10001 (晴天) follows 主播小美; 主播小美 logs in, "me" shows the fan and opens the fans screen. */
    private static ListView fans() throws Exception {
        // Logs in as 10001 and follows the first hit for 小美, so on fresh server state the anchor
        // has exactly one fan.
        SearchActivityTest.followFirstHit(AppHost.loginByPhone("13800138001", "password01"), "小美");
        Activity main = AppHost.loginByPhone("13900139001", "anchor2001");
        AppHost.click(main, R.id.iv_zhibo_me);
        // The me tab shows a fan count of 1 before the fans screen opens.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_zhibo_me_fance)).getText().toString());
        return (ListView) AppHost.follow(AppHost.click(main, R.id.ll_fans)).findViewById(R.id.lv_guanzhu);
    }

    @Test
    public void theFanIsListedAndCanBeFollowedBack() throws Exception {
        ListView list = fans();
        View row = AppHost.row(list, 1);
        // The fan's row shows nick, fan count 0 and the follow label, because the anchor does not
        // follow them yet.
        assertEquals(Arrays.asList("晴天", "0", "关注"), AppHost.texts(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_search_fen_n).getVisibility());

        AppHost.click(row, R.id.ll_search_fen_n);

        assertTrue(ApiServer.state().isFollowing(20001, 10001));
        // Following back switches the row to its followed view.
        assertEquals(View.VISIBLE, AppHost.row(list, 1).findViewById(R.id.ll_search_fen_s).getVisibility());
    }

    @Test
    public void unfollowingAFanInTheListKeepsThemListed() throws Exception {
        ListView list = fans();
        AppHost.click(AppHost.row(list, 1), R.id.ll_search_fen_n);
        AppHost.click(AppHost.row(list, 1), R.id.ll_search_fen_s);

        assertFalse(ApiServer.state().isFollowing(20001, 10001));
        // Unfollowing returns the row to its unfollowed view and keeps the fan in the list.
        assertEquals(Arrays.asList("晴天", "0", "关注"), AppHost.texts(AppHost.row(list, 1)));
        assertEquals(View.VISIBLE, AppHost.row(list, 1).findViewById(R.id.ll_search_fen_n).getVisibility());
    }
}
