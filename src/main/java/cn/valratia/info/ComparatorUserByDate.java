/*
 * Sorts UserInfo objects by getLastChat in descending order, so the most recent chat comes first.
 * Equal values compare as 0.
 */
package cn.valratia.info;

import java.util.Comparator;

import norvitec.info.UserInfo;

public class ComparatorUserByDate implements Comparator {
    private UserInfo user1;
    private UserInfo user2;

    @Override
    public int compare(Object object1, Object object2) {
        user1 = (UserInfo) object1;// 强制转换
        user2 = (UserInfo) object2;
        // 最近聊天的排在前面
        return user2.getLastChat() > user1.getLastChat() ? 1
                : (user2.getLastChat() < user1.getLastChat() ? -1 : 0);
    }
}
