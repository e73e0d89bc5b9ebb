/*
 * Checks the following screen reached from the me tab. It has a followed-anchors tab and a
 * favourite-rooms tab, and each tab's list is found through the class of its fragment. Follows are
 * set up with the search screen helper and favourites with FavRoom. Both are then removed through
 * confirmation popups, and the stub API server's state is checked after each step.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import cn.valratia.zhibofragment.GuanzhuFragment;
import cn.valratia.zhibofragment.ShouCangFragment;
import cn.valratia.zhiboutil.FavRoom;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboGuanzhuActivityTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** 10001 follows 主播小美 from the search list, then "me" shows the count and opens the following screen. */
    private static Activity following() throws Exception {
        Activity main = AppHost.loginByPhone("13800138001", "password01");
        SearchActivityTest.followFirstHit(main, "小美");
        AppHost.click(main, R.id.iv_zhibo_me);
        // The me tab counts the one follow made through search before the following screen opens.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_zhibo_me_guanzhu)).getText().toString());
        return AppHost.follow(AppHost.click(main, R.id.ll_zhibo_me_guanzhu));
    }

    /** The list of the tab whose fragment is of this class. */
    static ListView list(Activity guanzhu, Class<? extends Fragment> tab) {
        // Scans the support fragment manager for the first fragment of class tab and fails with an
        // AssertionError when none is attached.
        for (Fragment f : ((FragmentActivity) guanzhu).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // Every tab's list uses the same id, list_sp, inside its own fragment view.
                return (ListView) f.getView().findViewById(R.id.list_sp);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void followedAnchorIsListedAndUnfollowingRemovesThem() throws Exception {
        ListView list = list(following(), GuanzhuFragment.class);
        // The followed anchor's row shows nick, fan count 1 (10001 itself) and 已关注.
        assertEquals(Arrays.asList("主播小美", "1", "已关注"), AppHost.texts(AppHost.row(list, 1)));

        AppHost.click(AppHost.row(list, 1), R.id.ll_search_fen_s);
        // The followed button only opens a popup, and the follow ends when 取消关注 is tapped.
        AppHost.clickText(AppHost.popup().getContentView(), "取消关注");

        assertFalse(ApiServer.state().isFollowing(10001, 20001));
        // With no follows left, position 1 shows the 暂无数据 row.
        assertEquals(Arrays.asList("暂无数据"), AppHost.texts(AppHost.row(list, 1)));
    }

    @Test
    public void dismissingTheUnfollowQuestionKeepsTheFollow() throws Exception {
        ListView list = list(following(), GuanzhuFragment.class);
        AppHost.click(AppHost.row(list, 1), R.id.ll_search_fen_s);
        // tv_cancle closes the popup and leaves the follow and the row as they were.
        AppHost.click(AppHost.popup().getContentView(), R.id.tv_cancle);

        assertFalse(AppHost.popup().isShowing());
        assertTrue(ApiServer.state().isFollowing(10001, 20001));
        assertEquals(View.VISIBLE, AppHost.row(list, 1).findViewById(R.id.ll_search_fen_s).getVisibility());
    }

    @Test
    public void favouriteRoomIsListedAndTogglingItOffRemovesIt() throws Exception {
        Activity main = AppHost.loginByPhone("13800138001", "password01");
        // The call that the room's favourite button makes (LookRoomFloatWnd, room mode).
        final int[] code = new int[1];
        // FavRoom.FavRoom adds room 30005 as a favourite and reports back through OnRes; the
        // one-element array lets the anonymous callback store the code.
        FavRoom.FavRoom(main, 30005, new FavRoom.ICallBack() {
            @Override
            public void OnRes(boolean bSuc, int icode, int data) {
                code[0] = icode;
            }
        });
        AppHost.idle();
        // The test idles before reading the code, and 1 is the code the add reports.
        assertEquals(1, code[0]);
        AppHost.click(main, R.id.iv_zhibo_me);
        Activity guanzhu = AppHost.follow(AppHost.click(main, R.id.ll_zhibo_me_guanzhu));
        // Switches to the room tab before its fragment is looked up.
        AppHost.click(guanzhu, R.id.tv_zhibo_title_room);
        ListView list = list(guanzhu, ShouCangFragment.class);
        // The favourite row shows the room name, the id 30005 and 已收藏.
        assertEquals(Arrays.asList("欢乐大厅", "30005", "已收藏"), AppHost.texts(AppHost.row(list, 1)));

        AppHost.click(AppHost.row(list, 1), R.id.ll_favroom_added);
        AppHost.clickText(AppHost.popup().getContentView(), "取消收藏");

        assertTrue(ApiServer.state().favourites(10001).isEmpty());
        // Headers and footers are subtracted, so 0 means no favourite rows remain.
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
