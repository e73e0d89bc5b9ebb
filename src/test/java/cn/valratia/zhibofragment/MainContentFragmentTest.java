/*
 * Checks the hot list tab of the main screen against the stub API server. page finds the fragment
 * tagged TAG1, searches its child fragments for one of the wanted class, and returns that
 * fragment's list_sp list; other test classes reuse it. shownAnchors reads the first text of every
 * row between the fixed leading rows and the footer. One test checks order, row contents and the
 * room intent a tap starts. The other changes who is live on the server, pulls to refresh, then
 * asks for a page past the end.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboui.XListViewFooter;
import stubs.server.ApiServer;

/** A screen tall enough for every row of the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainContentFragmentTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** The page of ZhiboFragment's pager that shows the fragment of this class. */
    public static ListView page(Activity main, Class<? extends Fragment> cls) {
        // Assumes the main screen has added the fragment tagged TAG1; without it live is null and
        // the loop throws.
        Fragment live = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("TAG1");
        for (Fragment page : live.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(page)) {
                return (ListView) page.getView().findViewById(R.id.list_sp);
            }
        }
        // Null when no child fragment is an instance of cls.
        return null;
    }

    /** The first text of each anchor row (the pull header and the banner come first, the "more" footer last). */
    private static List<String> shownAnchors(ListView list) {
        List<String> out = new ArrayList<String>();
        // Starts at 2 to skip the pull header and banner, and stops before the last row, the
        // footer. With a count of 8 it reads positions 2 to 6, five anchors.
        for (int position = 2; position < list.getCount() - 1; position++) {
            out.add(AppHost.texts(AppHost.row(list, position)).get(0));
        }
        return out;
    }

    @Test
    public void theHotListShowsTheLiveAnchorsOfBothPagesAndATapOpensTheRoom() throws Exception {
        Activity main = AppHost.loginByPhone("13800138001", "password01");
        ListView list = page(main, MainContentFragment.class);

        // most watched first; the hall (a room) shows its topic; 主播星星 comes on the second page
        assertEquals(Arrays.asList("欢乐大厅", "主播小美", "主播糖糖", "主播大卫", "主播星星"), shownAnchors(list));
        // Row 3 is the second anchor: nickname, city, topic and audience count, which here has no
        // suffix.
        assertEquals(Arrays.asList("主播小美", "上海", "晚间歌会", "128"), AppHost.texts(AppHost.row(list, 3)).subList(0, 4));
        assertEquals("1", AppKernelManager.localUserInfo.getPrice());

        AppHost.tapRow(list, 3);
        // Robolectric only records the started intent instead of opening the room, so the test
        // reads it from the shadow.
        Intent room = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LookRoomActivity.class.getName(), room.getComponent().getClassName());
        // The tapped row's anchor travels whole as the roominfo serializable extra, with user id,
        // room id and address list.
        ZhuboInfo.AnchorInfo anchor = (ZhuboInfo.AnchorInfo) room.getSerializableExtra("roominfo");
        assertEquals(20001, anchor.id);
        assertEquals(30001, anchor.roomid);
        assertEquals("127.0.0.1", anchor.ip.get(0).ip);
    }

    @Test
    public void pullingDownReloadsTheListAndLoadingPastTheLastPageAddsNothing() throws Exception {
        Activity main = AppHost.loginByPhone("13800138001", "password01");
        // Who is live changes on the server before the pull, so only a real reload can show the
        // new set.
        ApiServer.state().user(20002).anchor.live = true;
        ApiServer.state().user(20006).anchor.live = false;

        ListView list = page(main, MainContentFragment.class);
        AppHost.pullDown(list);
        List<String> reloaded = Arrays.asList("欢乐大厅", "主播小美", "主播糖糖", "主播大卫", "主播阿杰");
        // Compared with the first load, 主播星星 is gone and 主播阿杰 takes the fifth place.
        assertEquals(reloaded, shownAnchors(list));

        XListViewFooter more = ((MyPullListView) list).getmFooterView();
        // Clicking the footer asks for the next page. None exists, so the rows stay the same and
        // the footer keeps its 查看更多 text.
        more.performClick();
        AppHost.idle();
        assertEquals(reloaded, shownAnchors(list));
        assertEquals(Arrays.asList("查看更多"), AppHost.texts(more));
    }
}
