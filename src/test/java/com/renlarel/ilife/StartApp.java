/*
 * Runs the app as a start command rather than as a check. It starts the backend on 8480 and 8481,
 * and an IOException from that is taken to mean one is already listening. It then launches the app
 * as many times as the starts system property says (default 1). Before each launch it reads the
 * firstStart preference to print whether the nets sync will run. It waits up to 30 seconds for
 * MainActivity, lets the app run one more second, prints where it stopped and finishes that
 * screen. The backend is stopped in finally only if this run started it.
 */
package com.renlarel.ilife;

import android.app.Activity;

import com.renlarel.ilife.activity.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import unnamed.PreferenceStore;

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
            int starts = Integer.getInteger("starts", 1);
            for (int i = 1; i <= starts; i++) {
                boolean synced = "yes".equals(PreferenceStore.getInstance(RuntimeEnvironment.getApplication())
                        .getString("firstStart"));
                System.out.println("start " + i + ": nets sync " + (synced ? "skipped (done before)" : "runs"));
                AppDriver driver = new AppDriver(true);
                driver.launch();
                boolean reached = driver.runUntilScreen(MainActivity.class, 30000);
                driver.runUntil(d -> false, 1000);
                Activity last = driver.current;
                System.out.println((reached ? "reached: " : "stopped at: ") + AppDriver.describe(last));
                last.finish();
            }
        } finally {
            if (backend != null) {
                backend.stop();
            }
        }
    }
}
