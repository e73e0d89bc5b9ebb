/*
 * Tests phone login. A correct password reaches the main screen, keeps the user in
 * AppKernelManager and writes it to the local user table. A wrong password and an unknown number
 * both stay on the login screen with the same error toast. The last test first creates the user
 * database with an older, smaller infolocaluser table and clears the DAO singleton, so login runs
 * against that file.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.valratia.AppHost;
import cn.valratia.dao.DaoManager;
import cn.valratia.info.InfoLocalUser;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.ZhiboMainActivity;

@RunWith(RobolectricTestRunner.class)
public class ZhiboLogFragmentTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    @Test
    public void phoneLoginReachesTheMainScreenAndStoresTheUser() throws Exception {
        Activity next = AppHost.loginByPhone("13800138001", "password01");

        assertEquals(ZhiboMainActivity.class, next.getClass());
        assertEquals(10001, AppKernelManager.localUserInfo.getAiUserId());
        // The first stored row must carry the same id and token as the user held in memory.
        InfoLocalUser stored = DaoManager.getInstance()._daoUser.getAll().get(0);
        assertEquals(10001, stored.getAiUserId());
        assertEquals(AppKernelManager.localUserInfo.getToken(), stored.getToken());
    }

    @Test
    public void wrongPasswordStaysAndSaysSo() throws Exception {
        assertNull(AppHost.loginByPhone("13800138001", "password02"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPhoneIsAlsoAWrongCredential() throws Exception {
        // An unknown number gets exactly the wrong-password message.
        assertNull(AppHost.loginByPhone("13700000000", "password01"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLoginWorksOnAPhoneThatHasTheOldAppsUserDatabase() throws Exception {
        // the user database as an install at version 8 left it: infolocaluser without the login columns
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("user.db"), null);
        old.execSQL("CREATE TABLE infolocaluser ( aiUserId integer, apszNickName varchar(50), ausPhotoNumber integer, mbSex integer, mlTotalOnlineTime integer, mwBirthdayYear integer, mbyBirthdayMonth integer, mbyBirthdayDay integer, mbyCountry integer, macProvince varchar(50), macCity varchar(50), macUserIntro varchar(50), macUserEmotion varchar(50), macUserBloodType varchar(50), realname integer)");
        // Records version 8 in the file itself, so whatever opens it next finds an existing
        // database at that version.
        old.setVersion(8);
        // Closed so the app opens the file on its own connection.
        old.close();
        // the app starts afresh, as on the phone: no DAOs left from an earlier test open another dataDir's user.db
        Field daos = DaoManager.class.getDeclaredField("_manager");
        // _manager is private, so reflective access must be enabled before it can be set.
        daos.setAccessible(true);
        // The field is static, hence the null target object.
        daos.set(null, null);

        Activity next = AppHost.loginByPhone("13800138001", "password01");

        assertEquals(ZhiboMainActivity.class, next.getClass());
        InfoLocalUser stored = DaoManager.getInstance()._daoUser.getAll().get(0);
        assertEquals(10001, stored.getAiUserId());
        assertEquals(AppKernelManager.localUserInfo.getToken(), stored.getToken());
        // Phone is not a column of the old table, so reading it back shows the stored table now
        // holds it.
        assertEquals("13800138001", stored.getPhone());
    }
}
