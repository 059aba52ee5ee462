package com.renlarel.ilife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;

import com.renlarel.ilife.activity.base.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import unnamed.UserSession;

/**
 * A test class's backend stand-in (started before its first test, stopped after its last) and the
 * app started from its launcher. Each test begins signed out: the stored user, like the app's
 * other statics, outlives a test under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    static Backend backend;
    private static final List<AppDriver> drivers = new ArrayList<>();

    /** Seconds after which the shops send an order out; 0: only when a test says so. */
    protected int shipSeconds() {
        return 60;
    }

    @Before
    public void startBackendAndSignOut() throws Exception {
        if (backend == null) {
            System.setProperty("backend.shipSeconds", String.valueOf(shipSeconds()));
            backend = Backend.start(8480, 8481);
            System.clearProperty("backend.shipSeconds");
        }
        UserSession.removeUser(RuntimeEnvironment.getApplication());
    }

    /** The app's push service outlives a test: stop it. */
    @After
    public void stopServices() {
        for (AppDriver d : drivers) {
            d.services.forEach(Service::onDestroy);
        }
        drivers.clear();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** The app started from its launcher, on the main screen. */
    static AppDriver launch() throws Exception {
        AppDriver driver = new AppDriver(false);
        drivers.add(driver);
        driver.launch();
        assertTrue(driver.runUntilScreen(MainActivity.class, 30000));
        return driver;
    }

    /** How many receivers of the type the app holds registered (a closed screen holds none). */
    static long registered(Class<?> type) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> type.isInstance(w.broadcastReceiver)).count();
    }

    /** The app started and signed in with the phone (SMS login, as a user does). */
    static AppDriver signedIn(String phone) throws Exception {
        AppDriver driver = launch();
        driver.signIn(backend, phone);
        return driver;
    }
}
