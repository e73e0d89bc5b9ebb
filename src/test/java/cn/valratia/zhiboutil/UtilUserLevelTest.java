/*
 * Checks UtilUserLevel's mappings from a level to a badge, text colour or background resource. The
 * last two checks pass 0 and 7 and expect the first resource of each set.
 */
package cn.valratia.zhiboutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valratia.R;

@RunWith(RobolectricTestRunner.class)
public class UtilUserLevelTest {

    @Test
    public void levelPicksItsOwnBadgeAndOutOfRangeFallsBackToTheFirst() {
        assertEquals(R.mipmap.new_userlevel_3, UtilUserLevel.getSendLevel24(3));
        assertEquals(R.color.user_level_6_text, UtilUserLevel.getTextColor(6));
        // 0 and 7 are the out-of-range cases, and each returns the _1 resource.
        assertEquals(R.mipmap.new_anchor_talk_1, UtilUserLevel.getReciveLevel16(0));
        assertEquals(R.drawable.bg_user_level_1, UtilUserLevel.getLevelColor(7));
    }
}
