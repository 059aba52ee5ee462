package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renlarel.ilife.activity.base.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(8480, 8481);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A new member signs in with the SMS code; the My tab then shows the phone. */
    @Test
    public void smsLogin() throws Exception {
        AppDriver driver = new AppDriver(false);
        driver.launch();
        assertTrue(driver.runUntilScreen(MainActivity.class, 30000));
        driver.signIn(backend, "13800000001");
        assertTrue(UserSession.isLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals(backend.members().memberByPhone("13800000001").memberId,
                UserSession.getMemberId(RuntimeEnvironment.getApplication()));
        assertEquals("13800000001", ((TextView) driver.current.findViewById(R.id.tv_phone)).getText().toString());
    }
}
