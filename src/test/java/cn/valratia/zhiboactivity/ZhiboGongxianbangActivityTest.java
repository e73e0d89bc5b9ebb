/*
 * Checks that the me tab's contribution board entry opens ZhiboGongxianbangActivity with the title
 * 我的贡献榜, and that its WebView loads the ranking page for logged-in user 10001.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.valratia.AppHost;
import cn.valratia.R;

@RunWith(RobolectricTestRunner.class)
public class ZhiboGongxianbangActivityTest {

    @Test
    public void theMeTabOpensTheUsersOwnContributionBoard() throws Exception {
        AppHost.startServers();
        Activity main = AppHost.click(AppHost.loginByPhone("13800138001", "password01"), R.id.iv_zhibo_me);
        Activity board = AppHost.follow(AppHost.click(main, R.id.zhibo_rl_gongxianbang));

        assertEquals(ZhiboGongxianbangActivity.class, board.getClass());
        assertTrue(AppHost.texts(board).contains("我的贡献榜"));
        WebView page = (WebView) board.findViewById(R.id.banner_web);
        // Only the URL's ending is checked: the contribution route, with 10001 as both user_id and
        // uid.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("r=rankinglist/contribution&user_id=10001&uid=10001"));
    }
}
