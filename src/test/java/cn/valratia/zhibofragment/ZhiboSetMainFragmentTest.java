/*
 * Drives the profile-editing screen end to end through the app's UI against stub servers. Each
 * test checks that an edit reaches three places: the stub user record, the local user state, and
 * the labels on both the edit screen and the me tab. The setup always logs in, opens the me tab
 * and follows into the profile screen, so main and profile are both live and returnTo(main) can
 * bring the first back. Helpers read labels, find the signature field without an id, and write
 * real JPEG files for the photo flow.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.ZhiboQianActivity;
import cn.valratia.zhiboui.PhotoDialog;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class ZhiboSetMainFragmentTest {

    /**
     * The me-tab activity reached after login; tests return to it to see edits carried over there.
     */
    private Activity main;
    /**
     * The profile-editing activity started from the me tab; every edit in these tests happens
     * here.
     */
    private Activity profile;

    @Before
    public void openProfile() throws Exception {
        AppHost.startServers();
        // Login comes first, as the me tab and profile screen show the logged-in user's data.
        main = AppHost.click(AppHost.loginByPhone("13800138001", "password01"), R.id.iv_zhibo_me);
        profile = AppHost.follow(AppHost.click(main, R.id.iv_change_info));
    }

    /**
     * The stub server's record for user 10001, the account the setup logs in; it is looked up on
     * each call so assertions see the latest saved state.
     */
    private ApiState.User server() {
        return ApiServer.state().user(10001);
    }

    private String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Picking a gender and then saving a nickname must update the server, the profile labels and,
     * after going back, the me tab's name and gender icon.
     */
    @Test
    public void sexAndNicknameAreSavedAndShownOnTheMeTab() {
        AppHost.click(profile, R.id.rl_gender);
        AppHost.click(profile, R.id.tv_gender_nv);
        AppHost.click(profile, R.id.rl_niname);
        ((EditText) profile.findViewById(R.id.et_name)).setText("阿晴");
        AppHost.click(profile, R.id.tv_baocun);

        assertEquals("阿晴", shown(profile, R.id.tv_main_name));
        assertEquals("女", shown(profile, R.id.tv_main_gender));
        assertEquals("阿晴", server().nick);
        // The server keeps sex as the string "1" for the choice labelled 女 on screen.
        assertEquals("1", server().sex);
        AppHost.returnTo(main);
        assertEquals("阿晴", shown(main, R.id.tv_zhibo_me_name));
        // The icon is checked by the resource it was created from, zhibo_women.
        assertEquals(R.drawable.zhibo_women, Shadows.shadowOf(((ImageView) main.findViewById(R.id.zhibo_me_sex)).getDrawable()).getCreatedFromResId());
    }

    /**
     * The date popup sends year, month and day to the server as yyyy-MM-dd. The profile shows an
     * age instead, and the local user keeps the birth year.
     */
    @Test
    public void birthdayPickedInThePopupIsSavedAsAnAge() {
        AppHost.click(profile, R.id.rl_age);
        ViewGroup content = (ViewGroup) AppHost.popup().getContentView();
        // The popup's second child holds three wheels in year, month, day order; setting 2000, 1
        // and 15 must come back zero-padded as 2000-01-15.
        LinearLayout wheels = (LinearLayout) content.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2000);
        ((NumberPicker) wheels.getChildAt(1)).setValue(1);
        ((NumberPicker) wheels.getChildAt(2)).setValue(15);
        AppHost.clickText(content, "确定");

        assertEquals("2000-01-15", server().birth);
        // The expected age is the current calendar year minus the birth year, so with the clock in
        // year N the label reads N - 2000; month and day play no part in this check.
        assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 2000), shown(profile, R.id.tv_main_age));
        assertEquals(2000, AppKernelManager.localUserInfo.getMwBirthdayYear());
    }

    @Test
    public void signatureIsSavedAndShownOnTheMeTab() throws Exception {
        // The signature row starts ZhiboQianActivity, and follow() returns the activity that was
        // started.
        Activity qian = AppHost.follow(AppHost.click(profile, R.id.rl_qian));
        assertEquals(ZhiboQianActivity.class, qian.getClass());
        // The signature screen's field is reached by walking its view tree, as the test has no id
        // for it.
        editText(qian.getWindow().getDecorView()).setText("新的签名");
        AppHost.clickText(qian.getWindow().getDecorView(), "保存");
        // A valid save closes the signature screen.
        assertTrue(qian.isFinishing());
        assertEquals("新的签名", server().intro);
        AppHost.returnTo(main);
        assertEquals("新的签名", shown(main, R.id.tv_qianming));
    }

    /**
     * The album path goes dialog, GET_CONTENT pick, crop, then upload; each step is an intent
     * started for a result, and the test hands each result back by hand.
     */
    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        AppHost.click(profile, R.id.rl_my_tou);
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity shadow = Shadows.shadowOf(profile);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The picked image has to exist as a decodable file on external storage, because the app
        // goes on to crop it.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(write(new File(Environment.getExternalStorageDirectory(), "picked.jpg")))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data, so the cropped image is written beforehand to the file
        // at PhotoDialog.imageUri, where the app then reads it.
        write(new File(PhotoDialog.imageUri.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Lets the upload finish before the server state is checked.
        AppHost.idle();

        assertEquals(2, server().photo_num);
        assertNotNull(server().smallAvatar);
        assertEquals(2, AppKernelManager.localUserInfo.getAusPhotoNumber());
    }

    /**
     * A blank name and an eleven-character name are each refused with a toast. The server nickname
     * keeps its seeded value and the name editor stays on screen.
     */
    @Test
    public void nicknameMustBeOneToTenCharacters() {
        AppHost.click(profile, R.id.rl_niname);
        EditText name = (EditText) profile.findViewById(R.id.et_name);
        // Two spaces count as no nickname at all.
        name.setText("  ");
        AppHost.click(profile, R.id.tv_baocun);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Eleven characters, one over the limit of ten.
        name.setText("一二三四五六七八九十一");
        AppHost.click(profile, R.id.tv_baocun);
        assertEquals("昵称最长为10位", ShadowToast.getTextOfLatestToast());

        assertEquals("晴天", server().nick);
        assertNotNull(profile.findViewById(R.id.et_name));
    }

    /**
     * Cancelling the gender sheet and the date popup, then saving a blank signature, must leave
     * the seeded gender, birthday and signature as they were, with the signature screen still
     * open.
     */
    @Test
    public void cancelledPickersAndAnEmptySignatureChangeNothing() throws Exception {
        AppHost.click(profile, R.id.rl_gender);
        AppHost.click(profile, R.id.tv_gender_cancel);
        AppHost.click(profile, R.id.rl_age);
        AppHost.clickText(AppHost.popup().getContentView(), "取消");
        Activity qian = AppHost.follow(AppHost.click(profile, R.id.rl_qian));
        editText(qian.getWindow().getDecorView()).setText(" ");
        AppHost.clickText(qian.getWindow().getDecorView(), "保存");

        assertEquals("请输入个性签名", ShadowToast.getTextOfLatestToast());
        assertFalse(qian.isFinishing());
        assertEquals("男", shown(profile, R.id.tv_main_gender));
        assertEquals("1992-06-15", server().birth);
        assertEquals("喜欢听歌", server().intro);
    }

    /**
     * Depth-first, pre-order search that returns the first EditText in the tree, or null when
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Writes a 400 by 300 bitmap as JPEG at quality 90 so the app has a real image to decode, and
     * returns the same file for chaining.
     */
    private static File write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
