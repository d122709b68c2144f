/*
 * Drives the account-mode login screen and registration by mail with Robolectric, and checks the
 * results against Cloud's accounts and logged-in state. start() clears the remembered login in
 * AppSettings, which outlives a test, and setUp then adds alice, so every test here begins with
 * that one account. The static helpers (type, click, waitStarted, waitToast, error,
 * chooseInDialog, logIn) are also imported by AccountPasswordTest, so changing them changes both
 * classes. Background work is awaited by polling for a started activity or a new toast, each with
 * a 10 s limit.
 */
package com.taltalia.qvfun.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.SignInByEmailActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.standin.Cloud;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account mode's start, the login screen, and registering by mail from its dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * The text the login screen puts in the password field when a password is remembered. It is
     * compared as a whole string, so it must match the screen's mask character for character.
     */
    static final String MASK = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // start() runs first and returns the application; alice is added after it, so each test's
        // Cloud holds her account.
        app = start();
        Cloud.get().addAccount("alice", "secret1", "alice@example.com", null);
    }

    @After
    public void tearDown() {
        // Drops any scheduler handlers a test installed, so one test's TestScheduler cannot drive
        // Rx timers in the next.
        RxJavaPlugins.reset();
    }

    /** A fresh world in account mode, with no login remembered (the app's settings outlive a test). */
    static Application start() throws Exception {
        Application app = TestSupport.reset();
        // Account mode has to be set before any screen is built; otherwise the start does not lead
        // to the login screen these tests expect.
        SDKConfig.isAccountLogin = true;
        // An empty name and password with setRpChecked(false) leave a new LoginActivity nothing to
        // prefill.
        AppSettings.getInstance().setUsername("");
        AppSettings.getInstance().setPassword("");
        AppSettings.getInstance().setRpChecked(false);
        return app;
    }

    /**
     * setText replaces the whole field at once, with no key events, so the screen's text watchers
     * see a single change.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // The tap alone only runs the listener; the idle that follows runs what it posted to the
        // main looper before the caller asserts.
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** Waits until the app opens an activity; returns its class name. */
    static String waitStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent queued; the get on the next line removes it, so a later call sees
        // only a screen started after this one.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for a new toast (after count were shown) and returns its text. */
    static String waitToast(int count) throws InterruptedException {
        // count must be read before the action; otherwise an older toast already counted would end
        // the wait at once with the wrong text.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > count, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    static String error(int code) {
        // Builds the message the app shows for a Cloud error code, so a test can compare a toast
        // with error(Cloud.ERR_WRONG_PASSWORD) and the like.
        return RuntimeEnvironment.getApplication().getString(R.string.base_error_code, code);
    }

    /** One of the two rows of the login screen's register / forgot-password dialog. */
    static void chooseInDialog(LoginActivity login, int button, int row, int rowText) {
        click(login, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView choice = dialog.findViewById(row);
        // Checking the row's text makes sure the tap lands on the row the test means, since both
        // dialogs reuse the same row ids.
        assertEquals(login.getString(rowText), choice.getText().toString());
        choice.performClick();
        TestSupport.idle();
        // The dialog must close once a row is chosen; a dialog still showing would sit in front of
        // the next screen.
        assertFalse(dialog.isShowing());
    }

    /** Logs in from a new login screen as a user would; true when the main tabs open. */
    static boolean logIn(String account, String password) throws InterruptedException {
        // A new screen each time, with both fields typed over, so a remembered account or mask
        // from an earlier login does not change what is sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, account);
        type(login, R.id.et_pwd_login, password);
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.bt_next);
        Application app = RuntimeEnvironment.getApplication();
        // Either outcome ends the wait: a started screen for success, or a toast beyond the count
        // taken before the tap for a refusal, so a refused login does not run to the 10 s limit.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts, 10000);
        Intent next = shadowOf(app).getNextStartedActivity();
        // A null intent means only a toast came, which returns false; any screen other than the
        // main tabs, or a login screen still open, also returns false.
        return next != null && MainTabActivity.class.getName().equals(next.getComponent().getClassName())
                && login.isFinishing();
    }

    @Test
    public void accountModeStartsAtTheLoginScreenWhichOpensTheMainTabs() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The loading screen's timer runs on the computation scheduler, so this clock moves only
        // when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // the 10 s timer is subscribed on the io scheduler: at once, so it starts at the test clock's 0
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        // the SDK's login state (2 s after it starts, when it starts in this run) may come before the 10 s timer
        for (int i = 0; i < 90 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Brings the clock from 9 s to 10 s, so the 10 s timer fires when nothing was started
        // during the loop.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestSupport.idle();
        // The real schedulers come back before login, whose network work must not wait on the
        // frozen clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxJavaPlugins.setIoSchedulerHandler(null);
        LoginActivity login = TestSupport.openStarted(LoginActivity.class);
        // After the login screen nothing else is queued, so the loading screen opened exactly one
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(loading.get().isFinishing());
        // Takes the loading screen to the end of its lifecycle so it does not keep running beside
        // the login screen.
        loading.pause().stop().destroy();

        type(login, R.id.et_username, "alice");
        type(login, R.id.et_pwd_login, "secret1");
        click(login, R.id.bt_next);
        assertEquals(MainTabActivity.class.getName(), waitStarted());
        assertTrue(login.isFinishing());
        assertTrue(Cloud.get().isLoggedIn("alice"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A name of only spaces is refused like an empty one, before anything reaches Cloud.
        type(login, R.id.et_username, "  ");
        type(login, R.id.et_pwd_login, "secret1");
        click(login, R.id.bt_next);
        // Empty-field refusals are shown at once, so the latest toast can be read without waiting.
        assertEquals(login.getString(R.string.key_login_username_cannot_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_username, "alice");
        type(login, R.id.et_pwd_login, "");
        click(login, R.id.bt_next);
        assertEquals(login.getString(R.string.key_login_password_cannot_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_pwd_login, "secret2");
        // The count is taken before the tap so waitToast returns Cloud's answer and not the
        // earlier empty-password toast.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.bt_next);
        assertEquals(error(Cloud.ERR_WRONG_PASSWORD), waitToast(toasts));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(Cloud.get().isLoggedIn("alice"));
    }

    @Test
    public void theLoginScreenRemembersTheLastAccountUntilThePasswordIsEdited() throws Exception {
        // A successful login stores the name and password in AppSettings, which the next login
        // screen reads.
        assertTrue(logIn("alice", "secret1"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice", text(again, R.id.et_username));
        // The remembered password is never shown; the field holds only the mask.
        assertEquals(MASK, text(again, R.id.et_pwd_login));
        // Tapping with the mask still in place logs in with the saved password.
        click(again, R.id.bt_next);
        assertEquals(MainTabActivity.class.getName(), waitStarted());

        // touching the masked password clears it and the saved one
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = third.findViewById(R.id.et_pwd_login);
        // Removes just the last character, like one backspace; the assertions show the screen then
        // empties the whole field and the saved password too.
        pwd.getText().delete(MASK.length() - 1, MASK.length());
        assertEquals("", pwd.getText().toString());
        assertEquals("", AppSettings.getInstance().getPassword());
    }

    @Test
    public void registerByMailFromTheLoginDialogMakesAnAccountThatLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button's dialog, its mail row.
        chooseInDialog(login, R.id.bt_register, R.id.tv_email, R.string.key_login_register_by_email);
        SignInByEmailActivity signIn = TestSupport.openStarted(SignInByEmailActivity.class);

        type(signIn, R.id.et_sign_in_username, "bob_1");
        type(signIn, R.id.et_sign_in_email, "bob@example.com");
        type(signIn, R.id.et_sign_in_password, "bobpass1");
        type(signIn, R.id.et_sign_in_confirm_password, "bobpass1");
        int toasts = ShadowToast.shownToastCount();
        click(signIn, R.id.bt_sign_in_sign);
        // Success shows a toast and finishes the form; the account's mail address is then read
        // back from Cloud.
        assertEquals(signIn.getString(R.string.key_login_register_success), waitToast(toasts));
        assertTrue(signIn.isFinishing());
        assertEquals("bob@example.com", Cloud.get().account("bob_1").getEmail());
        assertTrue(logIn("bob_1", "bobpass1"));
    }

    @Test
    public void registerRefusesMismatchedPasswordsAndATakenName() throws Exception {
        SignInByEmailActivity signIn = Robolectric.buildActivity(SignInByEmailActivity.class).setup().get();
        type(signIn, R.id.et_sign_in_username, "alice");
        type(signIn, R.id.et_sign_in_email, "other@example.com");
        type(signIn, R.id.et_sign_in_password, "bobpass1");
        type(signIn, R.id.et_sign_in_confirm_password, "bobpass2");
        click(signIn, R.id.bt_sign_in_sign);
        // A mismatch is caught on the screen before any request, so its toast is already the
        // latest one.
        assertEquals(signIn.getString(R.string.key_login_password_mismatch), ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.et_sign_in_confirm_password, "bobpass1");
        int toasts = ShadowToast.shownToastCount();
        click(signIn, R.id.bt_sign_in_sign);
        // Once the passwords agree the request reaches Cloud, which refuses the name alice as
        // taken.
        assertEquals(error(Cloud.ERR_ACCOUNT_TAKEN), waitToast(toasts));
        assertFalse(signIn.isFinishing());
        // No account was made for the mail address of the refused form.
        assertNull(Cloud.get().account("other@example.com"));
    }
}
