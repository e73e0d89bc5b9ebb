package cn.valratia.zhiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GongxianbangDialogTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    @Test
    public void theRoomsContributionBoardOpensTheAnchorsRankingForTheViewer() throws Exception {
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 3);
        View board = room.getLookFloat().getView().findViewById(R.id.ll_look_gongxian);
        assertEquals(View.VISIBLE, board.getVisibility());

        AppHost.click(room.getLookFloat().getView(), R.id.ll_look_gongxian);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GongxianbangDialog);
        WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.banner_web);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("r=rankinglist/contribution&user_id=20001&uid=10001"));
    }
}
