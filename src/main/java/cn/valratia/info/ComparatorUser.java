/*
 * Orders UserInfo objects for a user list. The local user comes first, then higher peer level, a
 * seller before a non-seller, higher power, higher VIP level, and finally the smaller user ID.
 */
package cn.valratia.info;

import cn.valratia.manager.AppKernelManager;

import java.util.Comparator;

import norvitec.info.UserInfo;

/**
 * 本地用户优先，其次按 权限等级 > 卖家 > 权力 > VIP等级 > ID 排序
 */
public class ComparatorUser implements Comparator {
	private UserInfo user1;
	private UserInfo user2;

	@Override
	public int compare(Object object1, Object object2) {
		user1 = (UserInfo) object1;// 强制转换
		user2 = (UserInfo) object2;
		// If both arguments are the local user, this first branch still returns -1.
		if (user1.getM_i64UserID() == AppKernelManager.localUserInfo.getAiUserId()) {
			return -1;
		}else if (user2.getM_i64UserID() == AppKernelManager.localUserInfo.getAiUserId()) {
			return 1;
		}else {
			// A higher level sorts first. For levels 3 and 5, flag is 5-3=2, so user1 goes after
			// user2.
			int flag = user2.getPeerLevel() - user1.getPeerLevel();
			if (flag == 0) {// 用户权限等级一样比较买家/卖家
				// 1.只有一个身份是卖家才比较
				if (user2.isSeller() | user1.isSeller()) {
					// 2.都是卖家视为相同
					if (user2.isSeller() & user1.isSeller()) {
						flag = 0;
					} else {
						// 3.user2是卖家,user1是买家,user2先;反之, user1先
						flag = user2.isSeller() ? 1 : -1;
					}
				}
				if (flag == 0) {// 用户权限等级,买家/卖家一样比较权力
					flag = user2.getMbyPower() - user1.getMbyPower();
					if (flag == 0) {// 权力一样比较VIP等级,再比较ID
						flag = user2.getMiVipLevel() - user1.getMiVipLevel();
						if (flag == 0) {
							// The last tie-break puts the smaller ID first. For IDs 100 and 200
							// the result is -1.
							if (user1.getM_i64UserID() - user2.getM_i64UserID() > 0) {
								flag = 1;
							} else {
								flag = -1;
							}
						}
					}
				}
			}

			return flag;
		}
	}
}
