/*
 * Tests how an anchor's live room reacts to phone call state broadcasts. The helper sets the
 * telephony state and sends the matching broadcast to the room's receiver. Only a call that rang
 * and then went idle shows the phone dialog, and only once per ringing call. The latest dialog is
 * returned either way, so identity checks tell whether a new one appeared.
 */
package cn.valratia.zhiboservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.PlayRoomActivity;
import cn.valratia.zhiboui.PhoneDialog;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverMgrTest {

    private Activity room;

    @Before
    public void anchorOpensHisRoom() throws Exception {
        AppHost.startServers();
        // The anchor account logs in and taps the live button, which opens PlayRoomActivity.
        room = AppHost.follow(AppHost.click(AppHost.loginByPhone("13900139001", "anchor2001"), R.id.iv_zhibo));
        assertEquals(PlayRoomActivity.class, room.getClass());
    }

    /** The phone's call state changes, and Android tells the room's receiver. */
    private Dialog call(int state, String extraState) {
        TelephonyManager phone = (TelephonyManager) room.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's state and the broadcast extras give the same state, so the receiver sees
        // them agree whichever it reads.
        Shadows.shadowOf(phone).setCallState(state, "13700000000");
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13700000000");
        // Exactly one receiver, the room's, must take the broadcast.
        assertEquals(1, AppHost.broadcastTo(room, intent));
        // This may be a dialog shown earlier; callers compare identity to see whether a new one
        // appeared.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCallThatRangAndEndedShowsThePhoneDialog() {
        Dialog before = call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        Dialog dialog = call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);

        assertNotSame(before, dialog);
        assertTrue(dialog instanceof PhoneDialog && dialog.isShowing());
        AppHost.clickText(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyARingingCallEndsInTheDialogAndOnlyOnce() {
        Dialog before = call(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertSame(before, call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE));

        call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        Dialog shown = call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(shown instanceof PhoneDialog);
        assertSame(shown, call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE));
    }
}
