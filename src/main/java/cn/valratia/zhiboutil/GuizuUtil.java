/*
 * Turns a user's rank, identity list or management level into Android drawables or resource ids
 * for badges, icons and backgrounds. There are two input paths. Methods taking a uid look the user
 * up in the room's user map under AppKernelManager.localUserInfo and read the level from that
 * record. Methods taking a List of IdentityInfo first scan it with hasIdentityType, which fills
 * the shared identityMap with the highest-level entry per tracked type, and then read identityMap
 * right after that scan. For the tiered images, levels 10 to 70 in steps of ten pick one of seven
 * images, and any other level yields null.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboentity.IdentityInfo;
import cn.valratia.zhiboentity.ManageInfo;

import cn.valratia.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import norvitec.info.UserLiveInRoom;

/**
 * 贵族相关资源和数据
 */
public class GuizuUtil {
    
    /**
     * Single shared instance created by getInstance; every caller of it works on the same
     * identityMap.
     */
    public static GuizuUtil instance = null;
    /**
     * Scratch state holding the best IdentityInfo for types 9, 61 and 62 from the most recent
     * hasIdentityType call, with null for a type the scanned list lacked. Because the instance is
     * shared, its contents reflect whichever list was scanned last, so readers must scan their own
     * list just before reading it.
     */
    private HashMap<Integer, IdentityInfo> identityMap = new HashMap<>();
    /**
     * Context used only to load drawables; getInstance stores it once and never replaces it.
     */
    private Context context;

    private GuizuUtil(Context context){
        this.context =  context;
    }

    public static GuizuUtil getInstance(Context context){
        // The first call builds the instance; later calls return the existing one and ignore their
        // context argument.
        if(instance == null){
            synchronized (GuizuUtil.class){
                // Stores the application context rather than the argument itself, so the shared
                // instance does not keep the caller's own context alive.
                instance = new GuizuUtil(context.getApplicationContext());
            }
        }

        return instance;

    }

    /**
     * 根据贵族等级 获取大的头像角标
     * @param level
     * @return
     */
    public Drawable getBigTopIconByLevel(int level){

        Drawable drawable = null;
        // Takes the level directly instead of a uid or list; e.g. 30 selects icon_big_b3_top.
        switch (level){
            case 10:// B1
                drawable = context.getResources().getDrawable(R.mipmap.icon_big_b1_top);
                break;

            case 20:// B2
                drawable = context.getResources().getDrawable(R.mipmap.icon_big_b2_top);
                break;

            case 30:// B3
                drawable = context.getResources().getDrawable(R.mipmap.icon_big_b3_top);
                break;

            case 40:// B4
                drawable = context.getResources().getDrawable(R.mipmap.icon_big_b4_top);
                break;

            case 50:// B5
                drawable = context.getResources().getDrawable(R.mipmap.icon_big_b5_top);
                break;

            case 60:// B6
                drawable = context.getResources().getDrawable(R.mipmap.icon_big_b6_top);
                break;

            case 70:// B7
                drawable = context.getResources().getDrawable(R.mipmap.icon_big_b7_top);
                break;
            // Levels other than the seven cases, such as 0 or 35, leave drawable null.
            default:
                break;
        }

        return drawable;
    }

    /**
     * 根据贵族等级 获取vc头像角标
     * @param uid
     * @return
     */
    public Drawable getGuiZuVcIcon(long uid){
        // User records are keyed by the uid's decimal string, so uid 1234 is looked up as "1234";
        // a uid not in the room map gets null back and returns null below.
        UserLiveInRoom info = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);

        if(info == null){
            return null;
        }

        // The level comes from the room record, not from an identity list, so identityMap plays no
        // part in this method.
        int level = info.getGuiZuLevel();

        // Level 0 returns early; the chain below also leaves null for any level that is not 10,
        // 20, 30, 40, 50, 60 or 70.
        if(level == 0){
            return null;
        }

        Drawable drawable = null;
        if(level == 70){
            drawable = context.getResources().getDrawable(R.mipmap.icon_gui_vc7);
        }else if(level == 60){
            drawable = context.getResources().getDrawable(R.mipmap.icon_gui_vc6);
        }else if(level == 50){
            drawable = context.getResources().getDrawable(R.mipmap.icon_gui_vc5);
        }else if(level == 40){
            drawable = context.getResources().getDrawable(R.mipmap.icon_gui_vc4);
        }else if(level == 30){
            drawable = context.getResources().getDrawable(R.mipmap.icon_gui_vc3);
        }else if(level == 20){
            drawable = context.getResources().getDrawable(R.mipmap.icon_gui_vc2);
        }else if(level == 10){
            drawable = context.getResources().getDrawable(R.mipmap.icon_gui_vc1);
        }

        return drawable;

        
    }


    /**
     * 获取贵族图标
     * @param identityInfoList
     * @return
     */
    public Drawable getGuiIcon(List<IdentityInfo> identityInfoList){
        // Returning here skips hasIdentityType, so identityMap keeps whatever the previous scan
        // left.
        if(identityInfoList == null || identityInfoList.size() == 0){
            return null;
        }
        
        // Scanning for type 9 also refreshes identityMap, which the lines below read.
        boolean hasIdentity = hasIdentityType(identityInfoList, 9);
       
        if(hasIdentity){ // 有贵族
            // getIdentityEndTime rescans the same list, leaving identityMap in the same state; it
            // returns -1 only when type 9 is absent, which cannot happen once hasIdentity is true.
            long endTime = getIdentityEndTime(identityInfoList, 9);
            // Passes for lifetime entries, which report 0, and for any non-negative etime; only a
            // negative etime skips the icon.
            if(endTime >= 0){
                // The highest-miLevel type 9 entry from the scan; e.g. entries at levels 20 and 50
                // give level 50 and icon_gui5.
                IdentityInfo identityInfo = identityMap.get(9);
                if(identityInfo.getMiLevel() == 70){ // b7
                    return context.getResources().getDrawable(R.mipmap.icon_gui7);
                }else if(identityInfo.getMiLevel() == 60){
                    return context.getResources().getDrawable(R.mipmap.icon_gui6);
                }else if(identityInfo.getMiLevel() == 50){
                    return context.getResources().getDrawable(R.mipmap.icon_gui5);
                }else if(identityInfo.getMiLevel() == 40){
                    return context.getResources().getDrawable(R.mipmap.icon_gui4);
                }else if(identityInfo.getMiLevel() == 30){
                    return context.getResources().getDrawable(R.mipmap.icon_gui3);
                }else if(identityInfo.getMiLevel() == 20){
                    return context.getResources().getDrawable(R.mipmap.icon_gui2);
                }else if(identityInfo.getMiLevel() == 10){
                    return context.getResources().getDrawable(R.mipmap.icon_gui1);
                }else if(identityInfo.getMiLevel() == 0){
                    return null;
                }
            }
        }

        // Reached when type 9 is missing, etime is negative, or miLevel is not one of the seven
        // tier values.
        return null;
    }

    /**
     * 是否具有此身份
     * @param identityInfoList
     * @param identityType
     * @return
     */
    public boolean hasIdentityType(List<IdentityInfo> identityInfoList,int identityType){

        // Each call first resets the three tracked types, so no entry carries over from an earlier
        // list. No other key is ever stored, so any other identityType makes this method return
        // false.
        identityMap.put(9,null);
        identityMap.put(61,null);
        identityMap.put(62,null);

        boolean hasIdentity = false;
       
        // A null or empty list returns false after the reset above, leaving all three entries
        // null.
        if(identityInfoList == null || identityInfoList.size() == 0){
            return hasIdentity;
        }

        Iterator<IdentityInfo> iterator =  identityInfoList.iterator();

        while (iterator.hasNext()){

            IdentityInfo identityInfo = iterator.next();

            // Entries whose miType is not 9, 61 or 62 are ignored.
            switch (identityInfo.getMiType()){
                case 9:// 贵族
                    IdentityInfo preIdentity = identityMap.get(9);

                    // The first entry of a type is always stored, since the reset left that slot
                    // null.
                    if(preIdentity == null){
                        identityMap.put(9,identityInfo);
                    }else{
                        // Only a strictly higher miLevel replaces the stored entry, so among equal
                        // levels the first in list order is kept; e.g. levels 30, 50, 50 keep the
                        // first 50.
                        if(identityInfo.getMiLevel() > preIdentity.getMiLevel()){
                            identityMap.put(9,identityInfo);
                        }

                    }
                    break;

                    case 61:// 靓
                    IdentityInfo preIdentity2 = identityMap.get(61);

                    if(preIdentity2 == null){
                        identityMap.put(61,identityInfo);

                    }else{
                        // Same highest-level rule as for type 9, applied to type 61 entries.
                        if(identityInfo.getMiLevel() > preIdentity2.getMiLevel()){
                            identityMap.put(61,identityInfo);

                        }
                    }

                    break;


                case 62://收

                    IdentityInfo preIdentity3 = identityMap.get(62);

                    if(preIdentity3 == null){
                        identityMap.put(62,identityInfo);

                    }else{
                        // Same highest-level rule again, for type 62 entries.
                        if(identityInfo.getMiLevel() > preIdentity3.getMiLevel()){
                            identityMap.put(62,identityInfo);

                        }

                    }
                    break;

               
            }

        }

        // The result is read from the map, not from the loop, so it says whether the requested
        // type was among the entries just scanned.
        hasIdentity = identityMap.get(identityType) != null ;

        return hasIdentity;
    }
    
    /**
     * 获取身份的结束时间
     * @param identityInfoList
     * @param identityType
     * @return
     */
    public long getIdentityEndTime(List<IdentityInfo> identityInfoList,int identityType){
        
        // Three outcomes: -1 when the type is absent, 0 for a null or empty list or for an entry
        // whose mvType is 1, and otherwise the stored entry's etime.
        long time = 0;
        
        // A null or empty list returns 0 here, the same value as a lifetime entry, and leaves
        // identityMap untouched.
        if(identityInfoList == null || identityInfoList.size() == 0){
            return time;
        }

        // This call rebuilds identityMap from the list before the entry is read below.
        if(hasIdentityType(identityInfoList,identityType)){

            IdentityInfo identityInfo = identityMap.get(identityType);
            // mvType 1 is the case the code's own note calls lifetime; it reports 0 and ignores
            // etime.
            if(identityInfo.getMvType() == 1){
                time = 0; //终身
            }else {
                time = identityInfo.etime;
            }

        }else{
            // -1 marks an absent type; the callers in this class accept only values of 0 or more.
            time = -1;
        }
        
        return  time;
    }

    /**
     * 获取贵族的 小的头像角标
     * @param uid
     * @return
     */
    public Drawable getSmallTopIcon(long uid){

        // Same lookup and level chain as getGuiZuVcIcon, but it picks from the small images
        // icon_b1_top to icon_b7_top.
        UserLiveInRoom info = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);


        if(info == null){
            return null;
        }

        int level = info.getGuiZuLevel();

        if(level == 0){
            return null;
        }

        Drawable drawable = null;
        if(level == 70){
            drawable = context.getResources().getDrawable(R.mipmap.icon_b7_top);
        }else if(level == 60){
            drawable = context.getResources().getDrawable(R.mipmap.icon_b6_top);
        }else if(level == 50){
            drawable = context.getResources().getDrawable(R.mipmap.icon_b5_top);
        }else if(level == 40){
            drawable = context.getResources().getDrawable(R.mipmap.icon_b4_top);
        }else if(level == 30){
            drawable = context.getResources().getDrawable(R.mipmap.icon_b3_top);
        }else if(level == 20){
            drawable = context.getResources().getDrawable(R.mipmap.icon_b2_top);
        }else if(level == 10){
            drawable = context.getResources().getDrawable(R.mipmap.icon_b1_top);
        }

        return drawable;


    }



    /**
     * 根据身份列表获取vc头像标识
     * @param identityInfoList
     * @return
     */
    public Drawable getGuiVcIcon(List<IdentityInfo> identityInfoList){
        if(identityInfoList == null || identityInfoList.size() == 0){
            return null;
        }

        // List-based counterpart of getGuiZuVcIcon: it uses the same icon_gui_vc images, but the
        // level comes from the scanned type 9 entry instead of the room record.
        boolean hasIdentity = hasIdentityType(identityInfoList, 9);

        if(hasIdentity){ // 有贵族
            long endTime = getIdentityEndTime(identityInfoList, 9);
            if(endTime >= 0){
                IdentityInfo identityInfo = identityMap.get(9);
                if(identityInfo.getMiLevel() == 70){ // b7
                    return context.getResources().getDrawable(R.mipmap.icon_gui_vc7);
                }else if(identityInfo.getMiLevel() == 60){
                    return context.getResources().getDrawable(R.mipmap.icon_gui_vc6);
                }else if(identityInfo.getMiLevel() == 50){
                    return context.getResources().getDrawable(R.mipmap.icon_gui_vc5);
                }else if(identityInfo.getMiLevel() == 40){
                    return context.getResources().getDrawable(R.mipmap.icon_gui_vc4);
                }else if(identityInfo.getMiLevel() == 30){
                    return context.getResources().getDrawable(R.mipmap.icon_gui_vc3);
                }else if(identityInfo.getMiLevel() == 20){
                    return context.getResources().getDrawable(R.mipmap.icon_gui_vc2);
                }else if(identityInfo.getMiLevel() == 10){
                    return context.getResources().getDrawable(R.mipmap.icon_gui_vc1);
                }else if(identityInfo.getMiLevel() == 0){
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * 获取 贵族的 大的头像角标
     * @param uid
     * @return
     */
    public Drawable getBigTopIcon(long uid){

        // Same mapping as getBigTopIconByLevel, with the level read from the user's room record;
        // e.g. level 70 gives icon_big_b7_top.
        UserLiveInRoom info = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);

        if(info == null){
            return null;
        }

        int level = info.getGuiZuLevel();

        if(level == 0){
            return null;
        }

        Drawable drawable = null;
        if(level == 70){
            drawable = context.getResources().getDrawable(R.mipmap.icon_big_b7_top);
        }else if(level == 60){
            drawable = context.getResources().getDrawable(R.mipmap.icon_big_b6_top);
        }else if(level == 50){
            drawable = context.getResources().getDrawable(R.mipmap.icon_big_b5_top);
        }else if(level == 40){
            drawable = context.getResources().getDrawable(R.mipmap.icon_big_b4_top);
        }else if(level == 30){
            drawable = context.getResources().getDrawable(R.mipmap.icon_big_b3_top);
        }else if(level == 20){
            drawable = context.getResources().getDrawable(R.mipmap.icon_big_b2_top);
        }else if(level == 10){
            drawable = context.getResources().getDrawable(R.mipmap.icon_big_b1_top);
        }

        return drawable;

    }

    /**
     * 获取弹幕房间背景
     * @param identityInfoList
     * @return
     */
    public Drawable getDanmuRoomBackground(List<IdentityInfo> identityInfoList){

        if(identityInfoList == null || identityInfoList.size() == 0){
            return null;
        }

        // Same scan-then-read flow as getGuiIcon, choosing among danmu_room_bg1 to danmu_room_bg7
        // from the drawable folder.
        boolean hasIdentity = hasIdentityType(identityInfoList, 9);

        if(hasIdentity){ // 有贵族
            long endTime = getIdentityEndTime(identityInfoList, 9);
            if(endTime >= 0){
                IdentityInfo identityInfo = identityMap.get(9);
                if(identityInfo.getMiLevel() == 70){ // b7
                    return context.getResources().getDrawable(R.drawable.danmu_room_bg7);
                }else if(identityInfo.getMiLevel() == 60){
                    return context.getResources().getDrawable(R.drawable.danmu_room_bg6);
                }else if(identityInfo.getMiLevel() == 50){
                    return context.getResources().getDrawable(R.drawable.danmu_room_bg5);
                }else if(identityInfo.getMiLevel() == 40){
                    return context.getResources().getDrawable(R.drawable.danmu_room_bg4);
                }else if(identityInfo.getMiLevel() == 30){
                    return context.getResources().getDrawable(R.drawable.danmu_room_bg3);
                }else if(identityInfo.getMiLevel() == 20){
                    return context.getResources().getDrawable(R.drawable.danmu_room_bg2);
                }else if(identityInfo.getMiLevel() == 10){
                    return context.getResources().getDrawable(R.drawable.danmu_room_bg1);
                }else if(identityInfo.getMiLevel() == 0){
                    return null;
                }
            }
        }

        return null;

    }

    /**根据uid获取相应的贵族背景
     * @param uid
     * @return
     */
    public Drawable getGzjcBackground(long uid) {
        // Level chain over gzjc_bg1 to gzjc_bg7, read from the room record as in getBigTopIcon.
        UserLiveInRoom info = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);

        if(info == null){
            return null;
        }

        int level = info.getGuiZuLevel();

        if(level == 0){
            return null;
        }

        Drawable drawable = null;
        if(level == 70){
            drawable = context.getResources().getDrawable(R.mipmap.gzjc_bg7);
        }else if(level == 60){
            drawable = context.getResources().getDrawable(R.mipmap.gzjc_bg6);
        }else if(level == 50){
            drawable = context.getResources().getDrawable(R.mipmap.gzjc_bg5);
        }else if(level == 40){
            drawable = context.getResources().getDrawable(R.mipmap.gzjc_bg4);
        }else if(level == 30){
            drawable = context.getResources().getDrawable(R.mipmap.gzjc_bg3);
        }else if(level == 20){
            drawable = context.getResources().getDrawable(R.mipmap.gzjc_bg2);
        }else if(level == 10){
            drawable = context.getResources().getDrawable(R.mipmap.gzjc_bg1);
        }

        return drawable;
    }

    /**
     * 根据贵族状态返回相应的椭圆背景
     * @param identityInfoList
     * @return
     */
    public Drawable getOvalWhiteIcon(List<IdentityInfo> identityInfoList) {
        if(identityInfoList == null || identityInfoList.size() == 0){
            return null;
        }

        // Same flow as getGuiIcon, choosing among bg_oval_white1 to bg_oval_white7.
        boolean hasIdentity = hasIdentityType(identityInfoList, 9);

        if(hasIdentity){ // 有贵族
            long endTime = getIdentityEndTime(identityInfoList, 9);
            if(endTime >= 0){
                IdentityInfo identityInfo = identityMap.get(9);
                if(identityInfo.getMiLevel() == 70){ // b7
                    return context.getResources().getDrawable(R.drawable.bg_oval_white7);
                }else if(identityInfo.getMiLevel() == 60){
                    return context.getResources().getDrawable(R.drawable.bg_oval_white6);
                }else if(identityInfo.getMiLevel() == 50){
                    return context.getResources().getDrawable(R.drawable.bg_oval_white5);
                }else if(identityInfo.getMiLevel() == 40){
                    return context.getResources().getDrawable(R.drawable.bg_oval_white4);
                }else if(identityInfo.getMiLevel() == 30){
                    return context.getResources().getDrawable(R.drawable.bg_oval_white3);
                }else if(identityInfo.getMiLevel() == 20){
                    return context.getResources().getDrawable(R.drawable.bg_oval_white2);
                }else if(identityInfo.getMiLevel() == 10){
                    return context.getResources().getDrawable(R.drawable.bg_oval_white1);
                }else if(identityInfo.getMiLevel() == 0){
                    return null;
                }
            }
        }

        return null;
    }


    /**
     * 获取靓号图标
     * @return
     */
    public Drawable getLiangHaoIcon(long uid){

        // Reads flags from the room record instead of an identity list; getLiangIcon gives the
        // same two images from miType 61 and 63.
        UserLiveInRoom userLiveInRoom = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);
        if(userLiveInRoom == null){
            return null;
        }

        // isLiangHao is checked first, so a record with both flags set gets icon_liang, not
        // icon_liang_experi.
        if(userLiveInRoom.isLiangHao()){
           return context.getResources().getDrawable(R.mipmap.icon_liang);
        }else if(userLiveInRoom.isExperiLiangHao()){
            return context.getResources().getDrawable(R.mipmap.icon_liang_experi);
        }else{
            return null;
        }

    }


    /**
     * 根据身份列表来 获贵族的头像角标
     * @return
     */
    public Drawable getSmallTopIconByList( List<IdentityInfo> identityInfoList ){

        if(identityInfoList == null || identityInfoList.size() == 0){
            return null;
        }

        // List-based counterpart of getSmallTopIcon: it returns the same images, with the level
        // taken from the scanned type 9 entry.
        boolean hasIdentity = hasIdentityType(identityInfoList, 9);

        if(hasIdentity){ // 有贵族
            long endTime = getIdentityEndTime(identityInfoList, 9);
            if(endTime >= 0){
                IdentityInfo identityInfo = identityMap.get(9);
                if(identityInfo.getMiLevel() == 70){ // b7
                    return context.getResources().getDrawable(R.mipmap.icon_b7_top);
                }else if(identityInfo.getMiLevel() == 60){
                    return context.getResources().getDrawable(R.mipmap.icon_b6_top);
                }else if(identityInfo.getMiLevel() == 50){
                    return context.getResources().getDrawable(R.mipmap.icon_b5_top);
                }else if(identityInfo.getMiLevel() == 40){
                    return context.getResources().getDrawable(R.mipmap.icon_b4_top);
                }else if(identityInfo.getMiLevel() == 30){
                    return context.getResources().getDrawable(R.mipmap.icon_b3_top);
                }else if(identityInfo.getMiLevel() == 20){
                    return context.getResources().getDrawable(R.mipmap.icon_b2_top);
                }else if(identityInfo.getMiLevel() == 10){
                    return context.getResources().getDrawable(R.mipmap.icon_b1_top);
                }else if(identityInfo.getMiLevel() == 0){
                    return null;
                }
            }
        }

        return null;

    }

    /**
     * 获取 贵族的 大的头像角标
     * @return
     */
    public Drawable getBigTopIconByList(List<IdentityInfo> identityInfoList){

        // Only null is rejected here. An empty list still reaches hasIdentityType, which resets
        // identityMap and returns false, so the method returns null either way.
        if(identityInfoList == null){
            return null;
        }


        boolean hasIdentity = hasIdentityType(identityInfoList, 9);

        if(hasIdentity){ // 有贵族
            long endTime = getIdentityEndTime(identityInfoList, 9);
            if(endTime >= 0){
                IdentityInfo identityInfo = identityMap.get(9);
                if(identityInfo.getMiLevel() == 70){ // b7
                    return context.getResources().getDrawable(R.mipmap.icon_big_b7_top);
                }else if(identityInfo.getMiLevel() == 60){
                    return context.getResources().getDrawable(R.mipmap.icon_big_b6_top);
                }else if(identityInfo.getMiLevel() == 50){
                    return context.getResources().getDrawable(R.mipmap.icon_big_b5_top);
                }else if(identityInfo.getMiLevel() == 40){
                    return context.getResources().getDrawable(R.mipmap.icon_big_b4_top);
                }else if(identityInfo.getMiLevel() == 30){
                    return context.getResources().getDrawable(R.mipmap.icon_big_b3_top);
                }else if(identityInfo.getMiLevel() == 20){
                    return context.getResources().getDrawable(R.mipmap.icon_big_b2_top);
                }else if(identityInfo.getMiLevel() == 10){
                    return context.getResources().getDrawable(R.mipmap.icon_big_b1_top);
                }else if(identityInfo.getMiLevel() == 0){
                    return null;
                }
            }
        }

        return null;

    }

    /**
     * 是否贵族
     * @param uid
     * @return
     */
    public boolean hasGuiZu(long uid){

        // A uid missing from the room map gives false.
        UserLiveInRoom info = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);
        if(info == null){
            return false;
        }else {
            return info.isGuiZu();
        }

    }

    /**
     * 获取收的标识
     * @param uid
     * @return
     */
    public Drawable getXiaoShouIcon(long uid){
        UserLiveInRoom info = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);

        if(info == null){
            return null;
        }else {
            // Returns icon_shou when isXiaoShou is true; getShouIcon returns the same image from
            // an identity list.
            return info.isXiaoShou() ? context.getResources().getDrawable(R.mipmap.icon_shou) : null;
        }
    }


    /**
     * 获取 靓列表的靓的标识
     * @return
     */
    public Drawable getLiangIcon( List<IdentityInfo> identityInfoList){
        // Unlike the type 9 getters, this scans the raw list and neither reads nor changes
        // identityMap.
        if(identityInfoList == null){
            return null;
        }

        // The first entry of type 61 or 63 in list order decides the result; e.g. types 63 then 61
        // give icon_liang_experi even though a 61 entry follows.
        for (IdentityInfo info :
                identityInfoList) {
            if(info.getMiType() == 61){

                return context.getResources().getDrawable(R.mipmap.icon_liang);

            }else if(info.getMiType() == 63){

                return context.getResources().getDrawable(R.mipmap.icon_liang_experi);
            }

        }

        return null;
    }

    /**
     * 获取 管理的标识
     * @return
     */
    public Drawable getManageIcon(long uid){
        UserLiveInRoom info = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);

        if(info == null){
            return null;
        }else {
            // 0 means no icon: any level outside the four exact cases, such as 170 or 0, keeps it
            // and the method returns null.
            int iconRes = 0;
            switch (info.getMiManageLevel()){
                case 80:
                    iconRes = R.mipmap.icon_kong;
                    break;

                case 240:
                    iconRes = R.mipmap.icon_chaoji;
                    break;

                case 230:
                    iconRes = R.mipmap.icon_guan;
                    break;

                case 220:
                    iconRes = R.mipmap.icon_xun;
                    break;
            }


            // Resources are loaded only for a matched level, so an unmatched one never reaches
            // getDrawable.
            return iconRes == 0 ? null : context.getResources().getDrawable(iconRes);
        }
    }

    /**
     * 获取 收的标识
     * @return
     */
    public Drawable getShouIcon( List<IdentityInfo> identityInfoList){

        // Any entry of type 62 is enough; level and expiry are not checked, and a null list gives
        // null.
        if(identityInfoList != null){

            for(IdentityInfo info : identityInfoList){
                if(info.getMiType() == 62){
                    return context.getResources().getDrawable(R.mipmap.icon_shou);
                }
            }

        }

        return null;
    }


    /**
     * 获取最高管理等级对应的图标资源
     * @param identityInfoList
     * @return
     */
    public int getMaxManageIcon(List<ManageInfo> identityInfoList){
        if(identityInfoList == null){
            return 0;
        }
        // Starting at 0 means an empty list, or a list whose levels are all 0 or below, ends with
        // level 0 and no icon.
        int level = 0;

        for (ManageInfo info :
                identityInfoList) {
            // Keeps the largest miLevel seen; e.g. levels 80 and 230 give 230, and so icon_guan.
            level = info.getMiLevel() > level ? info.getMiLevel() : level;
        }

        int iconRes = 0;
        // Only the single highest level is mapped. Levels 80 and 170 give 170, which has no case,
        // so the method returns 0 even though 80 alone would give icon_kong.
        switch (level){
            case 80:
                iconRes = R.mipmap.icon_kong;
                break;

            case 240:
                iconRes = R.mipmap.icon_chaoji;
                break;

            case 230:
                iconRes = R.mipmap.icon_guan;
                break;

            case 220:
                iconRes = R.mipmap.icon_xun;
                break;
        }
        // Returns the resource id itself or 0, so callers check for 0 before loading a drawable
        // from it.
        return iconRes == 0 ? 0 : iconRes;
    }

    /**根据用户uid返回相应的管理等级
     * @param uid
     * @return
     */
    public int getManageLevel(long uid){

        // Same uid-to-string lookup as the other uid methods; a missing user gives 0.
        UserLiveInRoom info = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get("" + uid);

        if(info == null){
            return 0;
        }else {
            // Passes through only the eight listed management levels and maps any other value to
            // 0; e.g. 230 returns 230, while 100 returns 0.
            int level = info.getMiManageLevel();
            if(level == 240){
                return 240;
            }else if(level == 230){
                return 230;
            }else if(level == 220){
                return 220;
            }else if(level == 170){
                return 170;
            }else if(level == 160){
                return 160;
            }else if(level == 130){
                return 130;
            }else if(level == 90){
                return 90;
            }else if(level == 80){
                return 80;
            }else {
                return 0;
            }


        }

    }


}
