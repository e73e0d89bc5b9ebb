package cn.valratia;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: `mvn -B test -Dtest=StartApp` starts the app as Robolectric hosts it and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + AppHost.startServers());
        Activity top = AppHost.launch();
        System.out.println("On top: " + top.getClass().getName());
        for (String text : AppHost.texts(top)) {
            System.out.println("  " + text);
        }
    }
}
