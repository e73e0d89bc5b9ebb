/*
 * Builds and handles the user-management popup menu for a room member. showMenu records the
 * caller's role and the target, clears the CustomizedMenuDialog and adds items. For the local user
 * these are a show/hide-self item and, for some roles, the super util item. For anyone else they
 * come from the role's option list, turned into ids and labels through the menuIds and menuLabels
 * tables. displayMenu then shows the dialog, and onMenuItemClick routes the chosen id to the
 * report dialog, the super util dialog, the hide toggle or the kernel's manageUser call.
 */
package cn.valratia.zhiboui;

import android.content.Context;

import cn.valratia.bin.BinManager;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;

import cn.valratia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norvitec.info.UserLiveInRoom;

public class UserManagerWrap implements CustomizedMenuDialog.MenuClickListener {

	private Context context;
	private boolean isForbidden;
	private int menuMode, userRole;
	private long targetUserId;
	private CustomizedMenuDialog menuDialog;
	private List<Integer> menuOptionIds;
	private CustomizedMSGDialog msgDialog;
	private UserLiveInRoom targetUser;
    private SuperUtilDialog superUtilDialog;
	/**
	 * Indexed by option number: option n maps to menuIds[n] and the label menuLabels[n]. For
	 * example, option 6 gives id 14 with admin_kick. Index 7 (999) has no label entry and is only
	 * added for the local user, with the super_util label.
	 */
	private static final int[] menuIds = { 0, 10, 11, 12, 13, 50, 14, 999 };

	private static final int[] menuLabels = { 0, R.string.admin_appoint, R.string.admin_unappoint,
			R.string.userpop_forbid, R.string.userpop_unforbid, R.string.admin_report, R.string.admin_kick };

	/**
	 * Option numbers per role. Options 1 and 3 each have a paired next index (2 and 4) that
	 * showMenu may switch to.
	 */
	private static final Integer[] managerOptions = { 1, 3, 6 }, guestOptions = {
			3, 5 }, adminOptions = { 1, 3, 5, 6 }, noOptions = {};

	public UserManagerWrap(Context activity) {
		context = activity;
		menuDialog = new CustomizedMenuDialog(activity, this);
		msgDialog = new CustomizedMSGDialog(activity);
	}

	/**
	 * Role 80 gets guestOptions, 230 gets managerOptions, 240 gets adminOptions, and any other
	 * role gets none. A new ArrayList is built on each call.
	 */
	public List<Integer> getMenuOptions(Context context) {
		List<Integer> ids = new ArrayList<Integer>();
		switch (userRole) {
		case 80:
			ids.addAll(Arrays.asList(guestOptions));
			break;
		case 230:
			ids.addAll(Arrays.asList(managerOptions));
			break;
		case 240:
			ids.addAll(Arrays.asList(adminOptions));
			break;
		default:
			ids.addAll(Arrays.asList(noOptions));
			break;
		}
		return ids;
	}

	@Override
	public void onCancel() {
		menuDialog.dismiss();
	}

	@Override
	public void onMenuItemClick(int menuId, String label) {

		// 50 is the admin_report item: the menu closes and the message dialog opens for the target
		// user id.
		if (menuId==50) {
			menuDialog.dismiss();
			msgDialog.showForUser(targetUserId);	
			
		}else if(menuId==999){
			// The super util dialog is created once and reused; each click requests info for the
			// current anchor id.
			if(superUtilDialog==null){
				superUtilDialog = new SuperUtilDialog(context, R.style.MyDialog2);
			}
			
			superUtilDialog.show();
			
			superUtilDialog.requestInfo(LogicCenter.getInstance().getAnchorid(), true);
		}
		
		else {
			// 1000 shows, 1001 hides the local user
			if (menuId >= 1000) {
				// Both 1000 and 1001 reach this same call, with a null argument.
				BinManager.getInstance()._roomInBin.userHideChange(null);

			} else {
				// The remaining table ids (10 to 14) fit in a byte, so the cast keeps their
				// values.
				AppKernelManager.jBaseKernel.manageUser(targetUserId, (byte) menuId, 0, "");
			}
			menuDialog.dismiss();
		}
		

	}

	public void showMenu(Context context, int userRole, int menuMode,
			long targetUserId) {
		this.userRole = userRole;
		this.targetUserId = targetUserId;
		// The room's live-user map is keyed by the id as a string; a target that is not in the map
		// counts as not forbidden.
		this.targetUser 
            =(UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(targetUserId+"");
		this.isForbidden =targetUser!=null?targetUser.isForbit():false;

		this.menuMode = menuMode;
		menuDialog.clearItems();

		if(targetUserId == AppKernelManager.localUserInfo.getAiUserId())//自己处理
		{
			
			boolean isSelfShow = !AppKernelManager.localUserInfo.isHide();
			// 1001 is added while the local user is shown and 1000 while hidden, with the label
			// switched to match.
			int SelfShowMode = isSelfShow?1001:1000;
            int ResTextId = isSelfShow? R.string.admin_hideself:R.string.admin_showself;
		// Role 220 gets no show/hide item but does get super util; roles 230 and 240 get both.
		if(userRole!=220)
		menuDialog.addItem(SelfShowMode, context.getResources().getString(ResTextId));
        if(userRole == 240||userRole == 230||userRole==220)
		menuDialog.addItem(menuIds[7],context.getResources().getString(R.string.super_util));
		
		}else{
		
			
		menuOptionIds = getMenuOptions(context);
		
		for (Integer integer : menuOptionIds) {
			
			Integer menuId = integer;
			// Option 1 becomes 2 (id 11, admin_unappoint) when menuMode is 80. It is dropped when
			// menuMode is 220, 230 or 240, or when the target is the anchor.
			if (integer == 1) {
				if (menuMode == 80) {
					menuId += 1;
				}
				if (menuMode == 230 || menuMode == 220||menuMode==240||targetUserId==LogicCenter.getInstance().getAnchorid()) {
					continue;
				}
			} else if (integer == 3) {
				// Option 3 becomes 4 (id 13, userpop_unforbid) for a forbidden target. For
				// example, role 80 viewing a forbidden user gets ids 13 and 50.
				if (isForbidden) {
					menuId += 1;
				}

			}
			menuDialog.addItem(menuIds[menuId],
					context.getResources().getString(menuLabels[menuId]));
		}
		}

	}
	public void displayMenu(){
		menuDialog.show();
	}

}
