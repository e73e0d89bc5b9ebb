/*
 * Holds one award notification: sender and receiver ids and names, gift id and name, multiplier,
 * balance and prize value as strings, and a combo count. The constructor sets every field, and
 * combo is the only one that can change later, through setCombo. toString builds a display
 * sentence from string resources, so MyApplication.application must be initialised before it is
 * called.
 */
package cn.valratia.info;

import cn.valratia.activity.custom.MyApplication;

import cn.valratia.R;

/**
 * 中奖通知信息.
 */
public class InfoAwardNotifyEx {
    private long i64FromID;
    private String szFromUserName;
    private long i64ToID;
    private String szToUserName;
    private int iGiftID;
    private String szGiftName;
    private int iTimes; //中奖倍数
    /**
     * Balance and prize value are kept as the strings given; nothing here parses them as numbers.
     */
    private String pszUserBalance;
    private String pszPrizeval;
    private int combo;

    public InfoAwardNotifyEx(long i64FromID, String szFromUserName,
                             long i64ToID, String szToUserName, int iGiftID, String szGiftName,
                             int iTimes, String pszUserBalance, String pszPrizeval,int combo) {
        this.i64FromID = i64FromID;
        this.szFromUserName = szFromUserName;
        this.i64ToID = i64ToID;
        this.szToUserName = szToUserName;
        this.iGiftID = iGiftID;
        this.szGiftName = szGiftName;
        this.iTimes = iTimes;
        this.pszUserBalance = pszUserBalance;
        this.pszPrizeval = pszPrizeval;
        this.combo=combo;
    }


    public int getCombo() {
        return combo;
    }

    public long getI64FromID() {
        return i64FromID;
    }

    public long getI64ToID() {
        return i64ToID;
    }

    public String getPszPrizeval() {
        return pszPrizeval;
    }

    public String getPszUserBalance() {
        return pszUserBalance;
    }

    public String getSzFromUserName() {
        return szFromUserName;
    }

    public String getSzGiftName() {
        return szGiftName;
    }

    public String getSzToUserName() {
        return szToUserName;
    }

    public int getiGiftID() {
        return iGiftID;
    }

    public int getiTimes() {
        return iTimes;
    }

    /**
     * The only setter, so combo is the one field that can change after construction.
     */
    public void setCombo(int combo) {
        this.combo = combo;
    }

    @Override
    public String toString() {
        // Appends, in order, the gongxi text, sender name, songchu text, gift name, zhongle text,
        // iTimes and bei text; an iTimes of 10 is appended as "10". The receiver, balance, prize
        // value and combo are left out.
        StringBuffer sb = new StringBuffer();
        sb.append(MyApplication.application.getResources().getString(R.string.gongxi));
        sb.append(szFromUserName);
        sb.append(MyApplication.application.getResources().getString(R.string.songchu));
        sb.append(szGiftName);
        sb.append(MyApplication.application.getResources().getString(R.string.zhongle));
        sb.append(iTimes);
        sb.append(MyApplication.application.getResources().getString(R.string.bei));
        return sb.toString();
    }
}
