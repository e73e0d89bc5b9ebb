/*
 * Checks the level figures for anchor 20001, first on the me tab and then on the grade screen it
 * opens, all as served by the stub API server.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.R;

@RunWith(RobolectricTestRunner.class)
public class ZhiboMyGradeActivityTest {

    @Test
    public void levelScreenShowsTheServersFiguresWithPaddedBadges() throws Exception {
        AppHost.startServers();
        Activity main = AppHost.click(AppHost.loginByPhone("13900139001", "anchor2001"), R.id.iv_zhibo_me);
        // Wealth level 3 is shown as " 3", padded to two characters, while anchor level 40 needs
        // no padding.
        assertEquals(" 3", ((TextView) main.findViewById(R.id.image_level_send)).getText().toString());
        assertEquals("40", ((TextView) main.findViewById(R.id.image_level_recive)).getText().toString());
        Activity grade = AppHost.follow(AppHost.click(main, R.id.zhibo_rl_grade));

        assertEquals(ZhiboMyGradeActivity.class, grade.getClass());
        List<String> texts = AppHost.texts(grade);
        // The text list is used as the failure message, so a miss shows what the screen holds.
        assertTrue(texts.toString(), texts.contains(" 3"));
        // At wealth level 3, with 1200 spent, 400 more is needed; at anchor level 40, with 168000
        // earned, 100 more is needed. Both lines use a full-width space.
        assertTrue(texts.contains("财富等级 Lv.3　已消费：1200"));
        assertTrue(texts.contains("距离下一级还需：400"));
        assertTrue(texts.contains("40"));
        assertTrue(texts.contains("主播等级 Lv.40　已收入：168000"));
        assertTrue(texts.contains("距离下一级还需：100"));
    }
}
