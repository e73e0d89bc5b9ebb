/*
 * Creates the app's DAOs once, on the first getInstance call, and shares them through public
 * fields. Every DAO is built with MyApplication.application as it stands at that first call.
 */
package cn.valratia.dao;

import cn.valratia.activity.custom.MyApplication;

/**
 * Holds the app's DAOs; they open user.db through the application's context.
 */
public class DaoManager {

    private static DaoManager _manager;

    public DaoUser _daoUser;
    public DaoLateAnchor _daoLateAnchor;
    public DaoLateRoom _daoLateRoom;
    public DaoGiftUsed _daoGiftUsed;
    public DaoAnchorClass _anchorClass;

    private DaoManager() {
        _daoUser = new DaoUser(MyApplication.application);
        _daoLateAnchor = new DaoLateAnchor(MyApplication.application);
        _daoLateRoom = new DaoLateRoom(MyApplication.application);
        _daoGiftUsed = new DaoGiftUsed(MyApplication.application);
        _anchorClass = new DaoAnchorClass(MyApplication.application);
    }

    /**
     * synchronized, so two threads calling at the same moment cannot build two managers.
     */
    public static synchronized DaoManager getInstance() {
        if (_manager == null) {
            _manager = new DaoManager();
        }
        return _manager;
    }
}
