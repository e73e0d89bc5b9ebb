/*
 * Drives a viewer's share sheet through AppHost and checks both the entries it lists and what each
 * share route changes. A WeChat share is given a successful response in advance. It must pass
 * through the app's WeChat entry activity, which finishes itself, and it raises the viewer's
 * intimacy with the anchor by exactly one. A Weibo share shows its result as a toast only once the
 * room receives a new intent. The sheet stays open between shares, and its cancel entry closes it.
 */
package cn.valratia.zhiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import stubs.server.ApiServer;

/** Viewer 10001 in 主播小美's room (30001) shares it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShareDialogTest {

    @Before
    public void servers() {
        // Runs before every test, so each test enters a room against servers that AppHost has just
        // started.
        AppHost.startServers();
    }

    private static View openShare(LookRoomActivity room) {
        // The share icon sits on the room's floating layer, not on the activity. The sheet is
        // whichever dialog was shown last, so this works only if the click shows the dialog before
        // the method returns.
        AppHost.click(room.getLookFloat().getView(), R.id.iv_zhibo_share);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aWeChatShareGoesThroughTheAppsEntryScreenAndRaisesTheIntimacyWithTheAnchor() throws Exception {
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 3);
        // Intimacy is read before the share, so the final check compares a delta of one rather
        // than a fixed value.
        int before = ApiServer.state().intimacy(10001, 20001);
        View sheet = openShare(room);
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ", "微博", "取消"), AppHost.texts(sheet));

        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = 0;
        // The response is queued before the click so that the WeChat flow started by the click
        // receives it. An errCode of 0 marks it as a success.
        WXAPIFactory.setNextResp(sent);
        AppHost.click(sheet, R.id.ll_share_weixin);
        // follow returns the activity the room started next. Here that is the WeChat entry screen,
        // named by its full class name in another package.
        Activity entry = AppHost.follow(room);
        assertEquals("com.dalrabex.live.wxapi.WXEntryActivity", entry.getClass().getName());
        assertTrue(entry.isFinishing());
        assertEquals(before + 1, ApiServer.state().intimacy(10001, 20001));
    }

    @Test
    public void aWeiboShareReportsItsResultBackInTheRoomAndCancelClosesTheSheet() throws Exception {
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 3);
        View sheet = openShare(room);

        // With no error code set, the first Weibo share ends as a cancellation. Its toast only
        // appears after newIntent hands the result back to the room.
        AppHost.click(sheet, R.id.ll_share_weibo);
        AppHost.newIntent(room);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        // Setting 0 makes the next Weibo share succeed. The same sheet is reused because a share
        // does not close it.
        WeiboShareSDK.setNextErrCode(0);
        AppHost.click(sheet, R.id.ll_share_weibo);
        AppHost.newIntent(room);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        AppHost.click(sheet, R.id.id_share_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
