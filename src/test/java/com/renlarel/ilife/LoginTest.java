package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserSession;

public class LoginTest extends AppCase {

    /** A new member signs in with the SMS code; the My tab then shows the phone. */
    @Test
    public void smsLogin() throws Exception {
        AppDriver driver = signedIn("13800000001");
        assertTrue(UserSession.isLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals(backend.members().memberByPhone("13800000001").memberId,
                UserSession.getMemberId(RuntimeEnvironment.getApplication()));
        assertEquals("13800000001", ((TextView) driver.current.findViewById(R.id.tv_phone)).getText().toString());
    }
}
