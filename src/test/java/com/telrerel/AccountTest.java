/*
 * Drives the login, register and reset-password screens against the stub server that
 * AppTestSupport starts. For each flow the tests check which screen is started next and which user
 * id ends up stored in the app's preferences.
 */
package com.telrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 1 to 3: logging in, registering, and resetting a forgotten password.
 */
public class AccountTest extends AppTestSupport {

    /**
     * Waits until the activity has started another, consumes that intent, asserts its target
     * class, and returns the user id saved under user_id_pref, or null when none is saved.
     */
    private static String waitForStart(Activity activity, Class<?> target) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = started(activity);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return RuntimeEnvironment.getApplication().getSharedPreferences("telrerel_prefs", 0).getString("user_id_pref", null);
    }

    /**
     * Opens a fresh login screen for every call; click settles, so the login request has answered
     * before this returns.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity activity = open(LoginActivity.class, null);
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_password, password);
        click(activity, R.id.tv_login);
        return activity;
    }

    @Test
    public void loginReachesMainAndAWrongPasswordIsRefused() {
        // A wrong password must show the failed-login toast and start nothing; a right login for
        // the same account then reaches main and stores id 1.
        LoginActivity refused = login("demo@example.com", "wrong12");
        waitUntil(() -> refused.getString(R.string.msg_login_failed).equals(latestToast()));
        assertNull(started(refused));

        assertEquals("1", waitForStart(login("demo@example.com", "demo123"), MainActivity.class));
    }

    @Test
    public void keepMeSignedInSkipsTheNextLoginAndStoresNoPassword() {
        // After registering with keep-signed-in ticked, no password entry may be stored, and a
        // newly opened login screen must go straight to main with the same id.
        String userId = waitForStart(register("kept@example.com", "secret1", true), MainActivity.class);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("telrerel_prefs", 0).getString("password", null));
        assertEquals(userId, waitForStart(open(LoginActivity.class, null), MainActivity.class));
    }

    private static RegisterActivity register(String email, String password) {
        return register(email, password, false);
    }

    /**
     * Fills the registration form, ticks the terms, and "keep me signed in" when asked, and
     * registers.
     */
    private static RegisterActivity register(String email, String password, boolean keepSignedIn) {
        RegisterActivity activity = open(RegisterActivity.class, null);
        if (keepSignedIn) {
            click(activity, R.id.reg_cb_signed);
        }
        type(activity, R.id.reg_et_email, email);
        type(activity, R.id.reg_et_password, password);
        type(activity, R.id.reg_et_name, "Reg User");
        click(activity, R.id.reg_cb_agree);
        click(activity, R.id.reg_tv_register);
        return activity;
    }

    @Test
    public void registeringReachesMainAndTheNewUserCanLogIn() throws Exception {
        // The id stored on registering must match the one a later login with the same credentials
        // stores.
        String userId = waitForStart(register("reg@example.com", "secret1"), MainActivity.class);

        assertEquals(userId, waitForStart(login("reg@example.com", "secret1"), MainActivity.class));
    }

    @Test
    public void aFormMistakeShowsItsMessageAndSendsNothing() throws Exception {
        // A three-letter password must raise the length toast; the probe then sends the email
        // encoded as the app sends it (@ as %40), and code 500 is taken to mean no account was
        // made.
        RegisterActivity activity = register("short@example.com", "abc");
        assertEquals(activity.getString(R.string.msg_enter_password_lenth), latestToast());
        assertEquals("500", api("{\"method\":\"forgot_password\",\"user_emailid\":\"short%40example.com\"}").getString("code"));
    }

    @Test
    public void aResetPasswordLogsInAndMismatchedPasswordsAreRefused() throws Exception {
        // Registers directly through the API, so this test does not depend on the register screen.
        String userId = newUser("reset@example.com", "oldpass1");
        LoginActivity start = open(LoginActivity.class, null);
        type(start, R.id.et_email, "reset@example.com");
        // With only the email typed, forgot password must start ResetPassword; that same intent
        // opens the screen, so it gets the same extras.
        click(start, R.id.tv_forgot_password);
        waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent intent = started(start);
        assertEquals(ResetPassword.class.getName(), intent.getComponent().getClassName());

        ResetPassword reset = open(ResetPassword.class, intent);
        type(reset, R.id.newpassword, "n3w@pass");
        // The retyped password differs only in its last letter, so saving must show the mismatch
        // toast.
        type(reset, R.id.renewpassword, "n3w@pasz");
        click(reset, R.id.save);
        assertEquals(reset.getString(R.string.match_pwd), latestToast());

        // With matching passwords, saving returns to login, and the new password then logs in with
        // the original id.
        type(reset, R.id.renewpassword, "n3w@pass");
        click(reset, R.id.save);
        waitForStart(reset, LoginActivity.class);
        assertEquals(userId, waitForStart(login("reset@example.com", "n3w@pass"), MainActivity.class));
    }
}
