/*
 * Maps a user level number to Android resource ids for chat images, level images, badge
 * backgrounds and text colours. Each table holds six entries indexed by level minus one, and every
 * getter sends anything outside 1 to 6 back to the first entry. getLevelBgRes caps the level at 6
 * first, so high levels get the top background instead.
 */
package cn.valratia.zhiboutil;

import cn.valratia.R;

public class UtilUserLevel {

    /** 最高一档（第7档）等级，只有6种背景，第7档用第6档的背景加专用文字颜色 */
    public static final int LEVEL_7_BASE = 7;

    /**
     * Anchor-side images in level order, where index i holds level i+1; the other tables follow
     * the same order.
     */
    private static int[] userReciveLevel16
            = {R.mipmap.new_anchor_talk_1, R.mipmap.new_anchor_talk_2
            , R.mipmap.new_anchor_talk_3, R.mipmap.new_anchor_talk_4
            , R.mipmap.new_anchor_talk_5, R.mipmap.new_anchor_talk_6};


    private static int[] userReciveLevel24
            = {R.mipmap.new_anchor_1, R.mipmap.new_anchor_2
            , R.mipmap.new_anchor_3, R.mipmap.new_anchor_4
            , R.mipmap.new_anchor_5, R.mipmap.new_anchor_6};


    private static int[] userSendLevel16
            = {R.mipmap.new_user_talk_1,R.mipmap.new_user_talk_2,
            R.mipmap.new_user_talk_3, R.mipmap.new_user_talk_4,
            R.mipmap.new_user_talk_5, R.mipmap.new_user_talk_6};


    private static int[] userSendLevel24
            = {R.mipmap.new_userlevel_1, R.mipmap.new_userlevel_2,
            R.mipmap.new_userlevel_3, R.mipmap.new_userlevel_4,
            R.mipmap.new_userlevel_5, R.mipmap.new_userlevel_6};

    private static int[] userLevelColor
            = {R.drawable.bg_user_level_1, R.drawable.bg_user_level_2,
            R.drawable.bg_user_level_3, R.drawable.bg_user_level_4,
            R.drawable.bg_user_level_5, R.drawable.bg_user_level_6};

    private static int[] userlevelTextColor
            = {R.color.user_level_1_text, R.color.user_level_2_text,
            R.color.user_level_3_text, R.color.user_level_4_text,
            R.color.user_level_5_text, R.color.user_level_6_text};

    public static int getLevelColor(int nLevel) {
        // Levels are 1-based, so level 3 reads index 2. Level 0, negative levels and levels of 7
        // or above all fall back to index 0, the level-1 entry.
        nLevel--;
        if (nLevel < 0 || nLevel > 5) {
            nLevel = 0;
        }

        return userLevelColor[nLevel];
    }

    /** 等级徽章背景，第7档及以上用最高的背景 */
    public static int getLevelBgRes(int nLevel) {
        // Capping before the lookup turns level 9 into 6 and so reaches the top background, where
        // getLevelColor alone would fall back to level 1. Levels below 1 still map to level 1.
        return getLevelColor(Math.min(nLevel, LEVEL_7_BASE - 1));
    }

    public static int getSendLevel16(int nLevel) {
        nLevel--;
        if (nLevel < 0 || nLevel > 5) {
            nLevel = 0;
        }

        return userSendLevel16[nLevel];
    }

    public static int getSendLevel24(int nLevel) {
        nLevel--;
        if (nLevel < 0 || nLevel > 5) {
            nLevel = 0;
        }
        return userSendLevel24[nLevel];
    }

    public static int getReciveLevel16(int nLevel) {
        nLevel--;
        if (nLevel < 0 || nLevel > 5) {
            nLevel = 0;
        }
        return userReciveLevel16[nLevel];
    }

    public static int getReciveLevel24(int nLevel) {

        nLevel--;
        if (nLevel < 0 || nLevel > 5) {
            nLevel = 0;
        }
        return userReciveLevel24[nLevel];
    }


    /**
     * Same clamping as the other getters, so levels of 7 or above get the level-1 text colour from
     * this table.
     */
    public static int getTextColor(int nLevel) {
        nLevel--;
        if (nLevel < 0 || nLevel > 5) {
            nLevel = 0;
        }
        return userlevelTextColor[nLevel];
    }


}
