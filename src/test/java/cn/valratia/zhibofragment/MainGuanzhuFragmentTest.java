/*
 * Checks the followed tab. After login and switching to it, the list shows only a placeholder, and
 * tapping that starts nothing. The follow helper then follows two anchors through the search
 * screen. After a pull, only the followed anchor who is live appears, and a tap on that row opens
 * the room. MainContentFragmentTest.page is used to find the tab's list.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.ZhuboInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainGuanzhuFragmentTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** Searches the key from the main screen and follows the first hit with its row's button. */
    private static void follow(Activity main, String key) throws Exception {
        Activity search = AppHost.follow(AppHost.click(main, R.id.iv_search_main));
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        AppHost.click(search, R.id.iv_search);
        // Position 1 of the results holds the first hit; the click goes to that row's follow
        // button, not to the row itself.
        AppHost.click(AppHost.row((ListView) search.findViewById(R.id.lv_main_search), 1), R.id.ll_search_fen_n);
        AppHost.click(search, R.id.iv_main_back);
    }

    @Test
    public void theFollowedTabListsTheFollowedAnchorsWhoAreLive() throws Exception {
        Activity main = AppHost.loginByPhone("13800138001", "password01");
        AppHost.click(main, R.id.tv_guanzhu_title);
        ListView list = MainContentFragmentTest.page(main, MainGuanzhuFragment.class);
        AppHost.pullDown(list);
        assertEquals(Arrays.asList("暂无数据"), AppHost.texts(AppHost.row(list, 1)));
        AppHost.tapRow(list, 1);
        // A tap on the placeholder row must start no activity.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        follow(main, "小美");
        follow(main, "阿杰");
        // Pulls again so the list is reloaded with both follows in place.
        AppHost.pullDown(list);

        // 主播阿杰 is followed too but not live
        assertEquals(2, list.getCount());
        // In this list the audience count carries the 人 suffix, unlike the hot list.
        assertEquals(Arrays.asList("主播小美", "上海", "晚间歌会", "128人"), AppHost.texts(AppHost.row(list, 1)).subList(0, 4));
        AppHost.tapRow(list, 1);
        Intent room = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LookRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(20001, ((ZhuboInfo.AnchorInfo) room.getSerializableExtra("roominfo")).id);
    }
}
