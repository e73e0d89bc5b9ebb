/*
 * Tests the me tab after a phone login. The @Before method logs in and taps the me tab; shown
 * reads a text on it, and door clicks a view and takes the intent it started. The tests check the
 * profile texts and sex icon, the screen or extra each entry starts, and an avatar change. That
 * change goes through camera and crop results before an upload reaches the stub server. Neither
 * camera nor crop runs here, so writePhoto writes a JPEG where each would have put its output.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.ZhiboFansActivity;
import cn.valratia.zhiboactivity.ZhiboGongxianbangActivity;
import cn.valratia.zhiboactivity.ZhiboGuanzhuActivity;
import cn.valratia.zhiboactivity.ZhiboSetActivity;
import cn.valratia.zhiboui.PhotoDialog;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboMeFragmentTest {

    private Activity main;

    @Before
    public void openMeTab() throws Exception {
        AppHost.startServers();
        // click returns the activity, so main is the logged-in main screen with the me tab now
        // shown.
        main = AppHost.click(AppHost.loginByPhone("13800138001", "password01"), R.id.iv_zhibo_me);
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheUsersProfileAndLevels() {
        assertEquals("10001", shown(R.id.tv_zhibo_me_id));
        assertEquals("晴天", shown(R.id.tv_zhibo_me_name));
        assertEquals("喜欢听歌", shown(R.id.tv_qianming));
        assertEquals(R.drawable.zhibo_men, Shadows.shadowOf(((ImageView) main.findViewById(R.id.zhibo_me_sex)).getDrawable()).getCreatedFromResId());
        // Level texts carry a leading space before the number.
        assertEquals(" 5", shown(R.id.image_level_send));
        assertEquals(" 0", shown(R.id.image_level_recive));
        assertEquals("0", shown(R.id.tv_zhibo_me_fance));
    }

    private Intent door(int id) {
        AppHost.click(main, id);
        // Taking the intent removes it, so each call sees only what its own click started.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachDoorOpensTheScreenTheCodeNames() throws Exception {
        assertEquals(ZhiboGuanzhuActivity.class.getName(), door(R.id.ll_zhibo_me_guanzhu).getComponent().getClassName());
        assertEquals(ZhiboFansActivity.class.getName(), door(R.id.ll_fans).getComponent().getClassName());
        assertEquals(ZhiboGongxianbangActivity.class.getName(), door(R.id.zhibo_rl_gongxianbang).getComponent().getClassName());
        // zhibo_rl_chong and zhibo_rl_ti start intents with door extras of 1 and 2; getIntExtra
        // gives the default 0 if the extra is missing.
        assertEquals(1, door(R.id.zhibo_rl_chong).getIntExtra("door", 0));
        assertEquals(2, door(R.id.zhibo_rl_ti).getIntExtra("door", 0));

        Activity set = AppHost.follow(AppHost.click(main, R.id.zhibo_rl_set));
        assertEquals(ZhiboSetActivity.class, set.getClass());
        assertEquals("设置", ((TextView) set.findViewById(R.id.tv_zhibo_set_title)).getText().toString());
        // The profile screen uses the same title view id as the set screen.
        Activity profile = AppHost.follow(AppHost.click(main, R.id.iv_change_info));
        assertEquals("个人资料", ((TextView) profile.findViewById(R.id.tv_zhibo_set_title)).getText().toString());
    }

    @Test
    public void avatarTakenWithTheCameraIsCroppedAndUploaded() throws Exception {
        AppHost.click(main, R.id.iv_zhibo_me_tou);
        // Picks the camera item of the photo dialog by its text.
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity shadow = Shadows.shadowOf(main);
        // The app asks for a result, so the intent is read from the for-result list.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo to the file the app named as the camera's output.
        writePhoto(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Success is reported with no data intent, as when a camera writes to EXTRA_OUTPUT; the
        // app then starts cropping.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped image is read from PhotoDialog.imageUri, so a photo is written there before
        // success is reported.
        writePhoto(PhotoDialog.imageUri.getPath());
        // The crop result carries an empty but non-null data intent.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Runs queued work so the upload and its reply are handled before the checks.
        AppHost.idle();

        // Afterwards the server and the local user both report photo number 2.
        assertEquals(2, ApiServer.state().user(10001).photo_num);
        assertNotNull(ApiServer.state().user(10001).bigAvatar);
        assertEquals(2, AppKernelManager.localUserInfo.getAusPhotoNumber());
        assertNotNull(AppKernelManager.localUserInfo.getSmallBitmap());
    }

    private static void writePhoto(String path) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(path));
        // A 640x480 bitmap compressed as JPEG at quality 90; its pixels start at zero, and only a
        // readable image file matters.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
