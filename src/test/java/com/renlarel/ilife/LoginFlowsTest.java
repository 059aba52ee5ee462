/*
 * Drives the login, registration and password screens end to end through an AppDriver from
 * AppCase, against a local backend whose member records the tests create, read and change
 * directly. A test seeds members with member(), walks the UI by view ids, and reads the SMS codes
 * the backend sent with driver.smsCode. Outcomes are checked three ways: the latest toast, the
 * member record on the backend, and UserSession on the application. Passwords are compared in the
 * Base64 form that b64 produces, which is the form the tests expect on member records.
 */
package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import android.widget.TextView;

import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.activity.login.FindUserPsdActivity;
import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;
import com.renlarel.ilife.activity.login.NewLoginActivity;
import com.renlarel.ilife.activity.login.RegistActivity;
import com.renlarel.ilife.activity.my.ChangePasswordActivity;
import com.renlarel.ilife.activity.my.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.Members;
import unnamed.UserSession;

/** Password login, register, reset and set password, and the quick login dialog. */
public class LoginFlowsTest extends AppCase {

    /**
     * Base64 of the UTF-8 bytes, the form the tests expect in Members.Member.password. For
     * example, b64("abc123") is "YWJjMTIz".
     */
    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Creates the member on the backend for the phone. A null password stays null, which gives the
     * member with no password that setPasswordThenLogin needs.
     */
    static Members.Member member(String phone, String password) {
        Members.Member m = backend.members().create(phone);
        m.password = password == null ? null : b64(password);
        return m;
    }

    /** From the main screen: My tab, the profile row (logged out), the login screen. */
    static AppDriver openLogin() throws Exception {
        AppDriver driver = launch();
        driver.click(R.id.radio_my);
        driver.click(R.id.rl_info);
        // Fails the calling test unless NewLoginActivity becomes current within 5000 ms, so every
        // caller starts on the login screen.
        assertTrue(driver.runUntilScreen(NewLoginActivity.class, 5000));
        return driver;
    }

    /**
     * UserSession reads the signed-in state from this application instance.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A member with a password signs in on the password page and is back on the main screen. */
    @Test
    public void passwordLogin() throws Exception {
        Members.Member m = member("13800000201", "abc123");
        AppDriver driver = openLogin();
        // tv_ordinary switches the login screen to its password page, where the phone and password
        // fields used below live.
        driver.click(R.id.tv_ordinary);
        driver.type(R.id.et_ordinary_phone, "13800000201");
        driver.type(R.id.et_ordinary_newPsd, "abc123");
        driver.click(R.id.btn_ordinary_continue);
        // runUntilScreen returns whether MainActivity became current within 10000 ms. The toast
        // and session checks below mean something only after that.
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isLoggedIn(app()));
        // The session must hold the exact member seeded above, not merely some signed-in member.
        assertEquals(m.memberId, UserSession.getMemberId(app()));
    }

    /** Waits for a new SMS code to the phone: the one after the first {@code seen} sent to it. */
    static void clickDialog(int id) throws Exception {
        // Clicks the view with this id in the dialog that Robolectric last saw shown, so call it
        // only after that dialog has appeared, for example after driver.dialogWith.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String dialogText(int id) {
        // Reads the text from the latest shown dialog. The id must name a TextView there, or the
        // cast fails.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Unknown phone and wrong password are refused and nobody is signed in. */
    @Test
    public void passwordLoginRefused() throws Exception {
        member("13800000202", "abc123");
        AppDriver driver = openLogin();
        driver.click(R.id.tv_ordinary);
        // Typing an unknown phone is enough to bring a refusal, before any password is entered.
        driver.type(R.id.et_ordinary_phone, "13800000203");
        // The condition never holds, so the driver simply runs for the full 500 ms, letting the
        // reply to the phone check arrive before the toast is read.
        driver.runUntil(d -> false, 500);
        assertEquals("手机号没有注册过", ShadowToast.getTextOfLatestToast());
        driver.type(R.id.et_ordinary_newPsd, "abc123");
        driver.click(R.id.btn_ordinary_continue);
        driver.runUntil(d -> false, 500);
        // Submitting with the same unknown phone gives a second refusal with different wording, so
        // both messages are pinned.
        assertEquals("手机号未注册", ShadowToast.getTextOfLatestToast());

        driver.type(R.id.et_ordinary_phone, "13800000202");
        driver.type(R.id.et_ordinary_newPsd, "abc124");
        driver.click(R.id.btn_ordinary_continue);
        driver.runUntil(d -> false, 500);
        // A known phone with a wrong password is refused, no session is created, and the screen
        // stays on NewLoginActivity.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.isLoggedIn(app()));
        assertTrue(driver.current instanceof NewLoginActivity);
    }

    /**
     * A member who signed up by SMS has no password: the password page offers to set one with an
     * SMS code, then the member signs in with it.
     */
    @Test
    public void setPasswordThenLogin() throws Exception {
        Members.Member m = member("13800000204", null);
        AppDriver driver = openLogin();
        driver.click(R.id.tv_ordinary);
        driver.type(R.id.et_ordinary_phone, "13800000204");
        // For a member with no password, typing the phone opens a dialog. dialogWith waits for a
        // dialog holding tv_content before its text is read.
        driver.dialogWith(R.id.tv_content);
        assertEquals("该手机号已注册，设置密码即可登录", dialogText(R.id.tv_content));
        clickDialog(R.id.btn_yes);
        assertTrue(driver.runUntilScreen(ModifyUserLoginPasActivity.class, 5000));
        // ModifyUserLoginPasActivity serves both setting and changing a password, and its title
        // shows which mode it opened in; changePasswordBySms checks the other title.
        assertEquals("设置密码", ((TextView) driver.current.findViewById(R.id.head_title)).getText().toString());
        driver.click(R.id.tv_modify_send);
        // No code has been sent to this phone before, so the count of 1 asks for the first code it
        // receives.
        driver.type(R.id.et_old_code, driver.smsCode(backend, "13800000204", 1));
        driver.type(R.id.et_new_psd, "pass99");
        driver.click(R.id.btn_modify_continue);
        // Setting the password returns to the login screen with the phone kept, so only the
        // password is typed afterwards.
        assertTrue(driver.runUntilScreen(NewLoginActivity.class, 10000));
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        // The backend's member object itself now holds the new password in Base64.
        assertEquals(b64("pass99"), m.password);

        driver.type(R.id.et_ordinary_newPsd, "pass99");
        driver.click(R.id.btn_ordinary_continue);
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        assertEquals(m.memberId, UserSession.getMemberId(app()));
    }

    /** A new phone registers with an SMS code and a password and is signed in. */
    @Test
    public void register() throws Exception {
        AppDriver driver = openLogin();
        // head_right on the login screen opens registration.
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(RegistActivity.class, 5000));
        driver.type(R.id.et_regist_phone, "13800000205");
        driver.click(R.id.tv_regist_send);
        // tv_regist_send is clicked first so that a code exists; the count of 1 makes this the
        // first code this phone has received.
        driver.type(R.id.et_regist_code, driver.smsCode(backend, "13800000205", 1));
        driver.type(R.id.et_regist_password, "reg123");
        driver.click(R.id.btn_regist_continue);
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        // Registration creates the member on the backend, so the test looks it up by phone.
        Members.Member m = backend.members().memberByPhone("13800000205");
        assertEquals(b64("reg123"), m.password);
        assertEquals(m.memberId, UserSession.getMemberId(app()));
        // Back on MainActivity, the My tab shows the new member's phone.
        assertEquals("13800000205", ((TextView) driver.current.findViewById(R.id.tv_phone)).getText().toString());
    }

    /** A registered phone gets no code; a wrong code registers nobody. */
    @Test
    public void registerRefused() throws Exception {
        member("13800000206", "abc123");
        AppDriver driver = openLogin();
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(RegistActivity.class, 5000));
        driver.type(R.id.et_regist_phone, "13800000206");
        driver.click(R.id.tv_regist_send);
        // A registered phone is refused when the send button is clicked, before any code goes out.
        driver.runUntil(d -> false, 500);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        driver.type(R.id.et_regist_phone, "13800000207");
        driver.click(R.id.tv_regist_send);
        String code = driver.smsCode(backend, "13800000207", 1);
        // Types a code that always differs from the real one: if the real code is 000000 it types
        // 111111, otherwise it types 000000.
        driver.type(R.id.et_regist_code, code.equals("000000") ? "111111" : "000000");
        driver.type(R.id.et_regist_password, "reg123");
        driver.click(R.id.btn_regist_continue);
        driver.runUntil(d -> false, 500);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // A wrong code creates no member, and the screen stays on RegistActivity.
        assertNull(backend.members().memberByPhone("13800000207"));
        assertTrue(driver.current instanceof RegistActivity);
    }

    /** A member who forgot the password sets a new one by SMS code and signs in with it. */
    @Test
    public void resetPassword() throws Exception {
        Members.Member m = member("13800000208", "old123");
        AppDriver driver = openLogin();
        driver.click(R.id.tv_ordinary);
        driver.type(R.id.et_ordinary_phone, "13800000208");
        // The forgot-password link carries the typed phone over to FindUserPsdActivity, as the
        // next assertion shows.
        driver.click(R.id.tv_ordinary_findOldPsd);
        assertTrue(driver.runUntilScreen(FindUserPsdActivity.class, 5000));
        assertEquals("13800000208", ((TextView) driver.current.findViewById(R.id.et_phone_num)).getText().toString());
        driver.click(R.id.btn_validation);
        driver.type(R.id.et_validation_code, driver.smsCode(backend, "13800000208", 1));
        driver.type(R.id.et_password, "new#456"); // a symbol is taken out, the rest stays
        assertEquals("new456", ((TextView) driver.current.findViewById(R.id.et_password)).getText().toString());
        driver.type(R.id.et_password, "new456");
        driver.click(R.id.btn_next);
        // A successful reset returns to the login screen, not the main screen, so the member signs
        // in again below.
        assertTrue(driver.runUntilScreen(NewLoginActivity.class, 10000));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(b64("new456"), m.password);

        driver.type(R.id.et_ordinary_newPsd, "new456");
        driver.click(R.id.btn_ordinary_continue);
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        assertEquals(m.memberId, UserSession.getMemberId(app()));
    }

    /** A signed-in member changes the password by SMS code from the profile screen. */
    @Test
    public void changePasswordBySms() throws Exception {
        // signedIn leaves the driver on the My tab with a session, so rl_info now opens the
        // profile instead of the login screen.
        AppDriver driver = signedIn("13800000209");
        driver.click(R.id.rl_info);
        assertTrue(driver.runUntilScreen(UserInfoActivity.class, 5000));
        driver.click(R.id.rl_change_pwd);
        assertTrue(driver.runUntilScreen(ModifyUserLoginPasActivity.class, 5000));
        assertEquals("修改密码", ((TextView) driver.current.findViewById(R.id.head_title)).getText().toString());
        // In change mode the screen shows the signed-in phone rather than asking for one.
        assertEquals("13800000209", ((TextView) driver.current.findViewById(R.id.tv_modify_phone)).getText().toString());
        driver.click(R.id.tv_modify_send);
        // signedIn already used one SMS code for this phone, so the code for the change is the
        // second one.
        driver.type(R.id.et_old_code, driver.smsCode(backend, "13800000209", 2));
        driver.type(R.id.et_new_psd, "chg789");
        driver.click(R.id.btn_modify_continue);
        // Success returns to UserInfoActivity, and the member stays signed in.
        assertTrue(driver.runUntilScreen(UserInfoActivity.class, 10000));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(b64("chg789"), backend.members().memberByPhone("13800000209").password);
        assertTrue(UserSession.isLoggedIn(app()));
    }

    /** The old-password screen (nothing in the app opens it: see README): a wrong old password is refused. */
    @Test
    public void changePasswordWithOldPassword() throws Exception {
        AppDriver driver = signedIn("13800000212");
        Members.Member m = backend.members().memberByPhone("13800000212");
        // Gives the member a known old password by writing it straight onto the backend object
        // that the app checks against.
        m.password = b64("abc123");
        // The screen is opened with a plain Intent from the current activity.
        driver.current.startActivity(new Intent(driver.current, ChangePasswordActivity.class));
        assertTrue(driver.runUntilScreen(ChangePasswordActivity.class, 5000));
        // The confirm button starts out disabled while both fields are empty.
        assertFalse(driver.current.findViewById(R.id.btn_determine).isEnabled());
        driver.type(R.id.et_old_pwd, "wrong1");
        driver.type(R.id.et_new_pwd, "new456");
        driver.click(R.id.btn_determine);
        // Waits up to 10000 ms for the refusal toast. The old password is then corrected on the
        // same screen and submitted again.
        assertTrue(driver.runUntil(d -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        driver.type(R.id.et_old_pwd, "abc123");
        driver.click(R.id.btn_determine);
        assertTrue(driver.runUntil(d -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The same member object now holds the new password.
        assertEquals(b64("new456"), m.password);
    }

    /** Signed out, the My tab's feedback row opens the quick login dialog; an SMS code signs in there. */
    @Test
    public void quickLoginDialog() throws Exception {
        AppDriver driver = launch();
        driver.click(R.id.radio_my);
        // While signed out, the feedback row shows the quick login dialog instead of opening
        // feedback.
        driver.click(R.id.rl_feedback);
        // Kept in a local so the checks below keep reading this dialog. Its fields are set on its
        // views directly rather than through the driver.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_phone)).setText("13800000210");
        // Sends a code to the phone just set; smsCode then fetches that first code.
        dialog.findViewById(R.id.tv_validation).performClick();
        ((TextView) dialog.findViewById(R.id.et_code)).setText(driver.smsCode(backend, "13800000210", 1));
        ((android.widget.CheckBox) dialog.findViewById(R.id.cb_agreement)).setChecked(false);
        // With the agreement box unchecked, the continue button is disabled; checking the box
        // enables it again.
        assertFalse(dialog.findViewById(R.id.btn_continue).isEnabled());
        ((android.widget.CheckBox) dialog.findViewById(R.id.cb_agreement)).setChecked(true);
        assertTrue(dialog.findViewById(R.id.btn_continue).isEnabled());
        dialog.findViewById(R.id.btn_continue).performClick();
        // A successful login closes the dialog, and then the toast is read.
        assertTrue(driver.runUntil(d -> !dialog.isShowing(), 10000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Runs one more second so that any screen or dialog opened late has time to appear before
        // the checks below.
        driver.runUntil(d -> false, 1000);
        // Signed in from the feedback row, the tab only refreshes: no other screen or dialog follows.
        assertTrue(driver.current instanceof MainActivity);
        // None of the dialogs Robolectric has recorded is still showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        assertEquals(backend.members().memberByPhone("13800000210").memberId, UserSession.getMemberId(app()));
        assertEquals("13800000210", ((TextView) driver.current.findViewById(R.id.tv_phone)).getText().toString());
    }

    /** A wrong code in the quick login dialog signs nobody in and keeps the dialog open. */
    @Test
    public void quickLoginDialogWrongCode() throws Exception {
        AppDriver driver = launch();
        driver.click(R.id.radio_my);
        // The invitation row raises the same quick login dialog while signed out.
        driver.click(R.id.rl_invitation);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_phone)).setText("13800000211");
        dialog.findViewById(R.id.tv_validation).performClick();
        String code = driver.smsCode(backend, "13800000211", 1);
        ((TextView) dialog.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.btn_continue).performClick();
        assertTrue(driver.runUntil(d -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(dialog.isShowing());
        assertFalse(UserSession.isLoggedIn(app()));
        // A failed quick login leaves no member for the phone, so it does not register anyone.
        assertNull(backend.members().memberByPhone("13800000211"));
    }
}
