/*
 * Walks the app by touch alone on a Robolectric small-phone configuration: welcome screen, login,
 * the main tabs, a room from the hot list, then the anchor card popup. At each stop `reachable`
 * checks that named controls are shown, sized, inside the window and the 360 by 740 dp bounds, and
 * that a down event at their middle is routed to them. `touch` runs that check and then taps.
 * `reaches` sends a down, follows the framework's touch-target chain by reflection, then cancels
 * so nothing fires. `tap` sends down and up, then idles the main looper and AppHost so the next
 * activity or popup exists before AppHost.follow or AppHost.popup reads it.
 */
package cn.valratia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboactivity.ZhiboLoginActivity;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhibofragment.MainContentFragment;
import cn.valratia.zhibofragment.MainContentFragmentTest;

/** From the start, by touch alone, on a phone of 360 by 740 dp: each control on the way is on the screen, has a size and takes a touch at its middle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallPhoneWalkTest {

    @Test
    public void fromTheStartEveryControlOnTheWayIsOnTheScreenAndTakesATouch() throws Exception {
        // Servers start before the first activity, and `screen` is reassigned after every
        // AppHost.follow because ids are looked up in the current decor view only.
        AppHost.startServers();
        Activity welcome = AppHost.launch();
        View screen = welcome.getWindow().getDecorView();
        reachable(screen, R.id.zhibo_wei_log, R.id.zhibo_qq_log, R.id.zhibo_show, R.id.zhibo_weibo_log, R.id.tv_tiaokuan);
        touch(screen, R.id.tv_phone);

        Activity login = AppHost.follow(welcome);
        assertTrue(login instanceof ZhiboLoginActivity);
        screen = login.getWindow().getDecorView();
        // Register and back are tapped on the same login window, so the register fields must be
        // reachable after the first tap and the password fields after the second.
        touch(screen, R.id.tv_zhibo_register);
        reachable(screen, R.id.et_zhibo_phonenum, R.id.et_zhibo_yanzheng, R.id.et_zhibo_r_pass, R.id.tv_zhibo_r_yan, R.id.btn_zhibo_register);
        touch(screen, R.id.iv_zhibo_back);
        reachable(screen, R.id.et_zhibo_pass, R.id.iv_zhibo_mi_kong, R.id.tv_zhibo_forget);
        // Each field is touched before its text is set directly, so the field itself must take a
        // touch even though no typing goes through it.
        touch(screen, R.id.et_zhibo_name);
        ((EditText) login.findViewById(R.id.et_zhibo_name)).setText("13800138001");
        touch(screen, R.id.et_zhibo_pass);
        ((EditText) login.findViewById(R.id.et_zhibo_pass)).setText("password01");
        touch(screen, R.id.btn_zhibo_log);

        Activity main = AppHost.follow(login);
        assertTrue(main instanceof ZhiboMainActivity);
        screen = main.getWindow().getDecorView();
        reachable(screen, R.id.tv_zhubo_title, R.id.tv_guanzhu_title, R.id.iv_search_main, R.id.iv_zhibo);
        touch(screen, R.id.iv_zhibo_me);
        reachable(screen, R.id.iv_zhibo_me_tou, R.id.ll_zhibo_me_guanzhu, R.id.ll_fans, R.id.zhibo_rl_chong, R.id.zhibo_rl_ti,
                R.id.zhibo_rl_grade, R.id.zhibo_rl_gongxianbang, R.id.zhibo_rl_set, R.id.iv_change_info);
        touch(screen, R.id.iv_zhibo_l);
        // the hot list's first anchor (after the pull header, the banner and the hall): the list takes the touch
        ListView hot = MainContentFragmentTest.page(main, MainContentFragment.class);
        View row = AppHost.row(hot, 3);
        // The tap below uses the row only for its middle point; the event still enters at the
        // decor view.
        assertTrue(reaches(screen, hot, middle(row)));
        tap(screen, row);

        LookRoomActivity room = (LookRoomActivity) AppHost.follow(main);
        AppHost.runStartedServices();
        View floating = room.getLookFloat().getView();
        // The guide is dismissed only if shown, and it must then hide, since a visible guide over
        // the controls would fail the covered check below.
        if (floating.findViewById(R.id.iv_guide).isShown()) {
            touch(floating.getRootView(), R.id.iv_guide);
            assertFalse(floating.findViewById(R.id.iv_guide).isShown());
        }
        reachable(floating.getRootView(), R.id.ll_look_gongxian, R.id.iv_zhibo_talk, R.id.iv_zhibo_share, R.id.iv_zhibo_liwu, R.id.iv_zhibo_close);
        touch(floating.getRootView(), R.id.iv_mtou);
        // The popup's content root serves as the window here, so positions and touches are
        // measured in the popup's own window.
        View card = AppHost.popup().getContentView().getRootView();
        reachable(card, R.id.ll_follow, R.id.ll_liwu, R.id.ll_report);
        touch(card, R.id.image_close);
        assertFalse(AppHost.popup().isShowing());
    }

    /** Each view is shown, has a size, lies inside its window and the screen (below the status bar), and a touch at its middle reaches it. */
    private static void reachable(View window, int... ids) {
        // a window laid out under the phone's status bar must keep its controls below it
        boolean underBar = (window.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                || window.getLayoutParams() instanceof WindowManager.LayoutParams
                && (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        // With no layout under the bar the floor is 0; otherwise it is the platform status bar
        // height in pixels of this window's resources.
        int top = !underBar ? 0
                : window.getResources().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        float density = window.getResources().getDisplayMetrics().density;
        for (int id : ids) {
            View view = window.findViewById(id);
            String name = view.getResources().getResourceEntryName(id);
            assertTrue(name + " is not shown", view.isShown());
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name + " is under the status bar", at[1] >= top);
            // The right and bottom bounds are the smaller of the window size and the phone size in
            // pixels: at density 3 that is at most 1080 by 2220, so a larger window cannot let a
            // view pass beyond them.
            assertTrue(name + " is off the screen", at[0] >= 0
                    && at[0] + view.getWidth() <= Math.min(window.getWidth(), 360 * density)
                    && at[1] + view.getHeight() <= Math.min(window.getHeight(), 740 * density));
            assertTrue(name + " is covered", reaches(window, view, middle(view)));
        }
    }

    /** Whether a touch down at this point (x, y) of the window goes to the view (or into it), as the window hands it on. */
    private static boolean reaches(View window, View view, float[] point) {
        float x = point[0];
        float y = point[1];
        long time = SystemClock.uptimeMillis();
        // Down and cancel share one timestamp and point; meta state is 0.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        boolean reached = false;
        View at = window;
        // Each ViewGroup keeps the child that took the down in mFirstTouchTarget, and the loop
        // follows its child field down to a leaf or a group with no target. Reaching the view
        // anywhere on that chain counts, so a touch that lands on one of its children also passes.
        while (at != null) {
            reached |= at == view;
            Object target = at instanceof ViewGroup ? ReflectionHelpers.getField(at, "mFirstTouchTarget") : null;
            at = target == null ? null : (View) ReflectionHelpers.getField(target, "child");
        }
        // The cancel clears the touch targets and pressed state left by the probe, so no click or
        // long press follows it.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, x, y, 0));
        return reached;
    }

    /** Checks the view as reachable, then touches its middle (down and up) and lets the app answer. */
    private static void touch(View window, int id) {
        reachable(window, id);
        tap(window, window.findViewById(id));
    }

    /** The middle of the view in its window. */
    private static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (100, 200) that is 50 by 31 px, the middle is (125, 215.5).
        return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
    }

    /** Touches the middle of the view (down and up) through its window and lets the app answer. */
    private static void tap(View window, View view) {
        float[] xy = middle(view);
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // The up comes 50 ms after the down at the same point, so the window sees one complete
        // tap.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
        // Idling for 500 ms advances the main looper clock and runs the tasks that fall due,
        // including delayed posts, before AppHost.idle runs.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppHost.idle();
    }
}
