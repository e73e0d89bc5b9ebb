/*
 * Covers the user search screen, logged in as 10001 (晴天), against the stub API server. It checks
 * the hits for a key, the user card opened from a hit, and following, unfollowing and reporting
 * from that card. It also checks that one's own row and card cannot follow, and what the screen
 * shows for no hits and for an empty key. The package-visible helpers search, followFirstHit and
 * card are reused by the fans and following screen tests to set up a follow through the same
 * screens.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.R;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** The main screen's search icon, the key typed in and the search button. */
    static Activity search(Activity main, String key) throws Exception {
        // The search screen is reached from the icon tap, and the activity the search button
        // leaves is returned for checking.
        Activity search = AppHost.follow(AppHost.click(main, R.id.iv_search_main));
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        return AppHost.click(search, R.id.iv_search);
    }

    private static Activity search(String key) throws Exception {
        return search(AppHost.loginByPhone("13800138001", "password01"), key);
    }

    /** Follows the first hit with its row's follow button and leaves the search screen. */
    static void followFirstHit(Activity main, String key) throws Exception {
        Activity search = search(main, key);
        // Position 0 and the last position hold no user, so the first hit is row 1, and its
        // ll_search_fen_n button follows.
        AppHost.click(AppHost.row((ListView) search.findViewById(R.id.lv_main_search), 1), R.id.ll_search_fen_n);
        AppHost.click(search, R.id.iv_main_back);
    }

    /** Taps the first hit and returns the user card it opens. */
    static View card(Activity search) {
        AppHost.tapRow((ListView) search.findViewById(R.id.lv_main_search), 1);
        return AppHost.popup().getContentView();
    }

    @Test
    public void searchFindsTheAnchorAndTheirCardFollowsThem() throws Exception {
        Activity search = search("小美");
        ListView list = (ListView) search.findViewById(R.id.lv_main_search);
        // A hit row shows the nick, the fan count and the follow label, with 0 fans before any
        // follow.
        assertEquals(Arrays.asList("主播小美", "0", "关注"), AppHost.texts(AppHost.row(list, 1)));

        View card = card(search);
        assertTrue(AppHost.texts(card).contains("ID:20001"));
        AppHost.click(card, R.id.ll_follow);

        assertTrue(ApiServer.state().isFollowing(10001, 20001));
        // Following raises the card's fan count to 1 and switches the list row to its followed
        // view, ll_search_fen_s.
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_fensi)).getText().toString());
        assertEquals(View.VISIBLE, AppHost.row(list, 1).findViewById(R.id.ll_search_fen_s).getVisibility());
    }

    @Test
    public void aKeyListsEveryUserWhoseNameHasItAndNoOther() throws Exception {
        ListView list = (ListView) search("主播").findViewById(R.id.lv_main_search);
        List<String> names = new ArrayList<String>();
        // Skips position 0 and the last position, which hold no user item, and reads each hit's
        // nick from its UserInfoSearch.
        for (int position = 1; position < list.getCount() - 1; position++) {
            names.add(((SearchActivity.UserInfoSearch) list.getItemAtPosition(position)).getInfo().nick_nm);
        }
        // Exactly these five users with 主播 in their names are listed, in this order.
        assertEquals(Arrays.asList("主播小美", "主播阿杰", "主播糖糖", "主播大卫", "主播星星"), names);
    }

    @Test
    public void theCardReportsTheUser() throws Exception {
        View card = card(search("小美"));
        AppHost.click(card, R.id.ll_report);
        // The report popup's tv_report sends the report, which is filed once with reporter 10001
        // and reported 20001.
        AppHost.click(AppHost.popup().getContentView(), R.id.tv_report);

        List<ApiState.Report> reports = ApiServer.state().reports();
        assertEquals(1, reports.size());
        assertEquals(10001, reports.get(0).reporter);
        assertEquals(20001, reports.get(0).reported);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followingAgainFromTheCardUnfollows() throws Exception {
        View card = card(search("小美"));
        AppHost.click(card, R.id.ll_follow);
        // The second tap undoes the first, so the server's follow, the button's selection and the
        // fan count all return to the unfollowed state.
        AppHost.click(card, R.id.ll_follow);

        assertFalse(ApiServer.state().isFollowing(10001, 20001));
        assertFalse(card.findViewById(R.id.ll_follow).isSelected());
        assertEquals("0", ((TextView) card.findViewById(R.id.tv_fensi)).getText().toString());
    }

    @Test
    public void oneselfHasNoFollowButtonAndTheCardCannotFollowOneself() throws Exception {
        // 晴天 is the logged-in user, so their own row hides both follow views, and the card's
        // follow tap changes nothing.
        Activity search = search("晴天");
        View row = AppHost.row((ListView) search.findViewById(R.id.lv_main_search), 1);
        assertEquals(View.GONE, row.findViewById(R.id.ll_search_fen_n).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_search_fen_s).getVisibility());

        View card = card(search);
        AppHost.click(card, R.id.ll_follow);

        assertTrue(ApiServer.state().following(10001).isEmpty());
        assertFalse(card.findViewById(R.id.ll_follow).isSelected());
        assertEquals("0", ((TextView) card.findViewById(R.id.tv_fensi)).getText().toString());
    }

    @Test
    public void noHitShowsTheEmptyNoteAndAnEmptyKeyAsksForOne() throws Exception {
        Activity search = search("小美");
        assertEquals(View.VISIBLE, search.findViewById(R.id.lv_main_search).getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("无此人");
        AppHost.idle();
        // With no hit, the list is hidden and the empty note tv_main_search_null is shown.
        assertEquals(View.GONE, search.findViewById(R.id.lv_main_search).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_main_search_null).getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // An empty key is refused with a toast instead of being searched.
        AppHost.click(search, R.id.iv_search);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
    }
}
