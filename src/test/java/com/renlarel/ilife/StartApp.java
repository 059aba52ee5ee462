package com.renlarel.ilife;

import android.app.Activity;

import com.renlarel.ilife.activity.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The start command (see README): starts the backend stand-in unless one already listens, then the
 * app from its launcher intent, printing each screen it passes and what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Backend backend = null;
        try {
            backend = Backend.start(8480, 8481);
        } catch (java.io.IOException alreadyRunning) {
            System.out.println("backend: using the one already listening on 8480/8481");
        }
        try {
            AppDriver driver = new AppDriver(true);
            driver.launch();
            boolean reached = driver.runUntilScreen(MainActivity.class, 30000);
            driver.runUntil(d -> false, 1000);
            Activity last = driver.current;
            System.out.println(reached ? "reached: " : "stopped at: ");
            System.out.println("shows: " + AppDriver.describe(last));
        } finally {
            if (backend != null) {
                backend.stop();
            }
        }
    }
}
