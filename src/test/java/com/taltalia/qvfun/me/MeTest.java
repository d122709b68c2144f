/*
 * Tests the Me tab and the screens it opens: the about screen (version labels, a hidden
 * server-address dialog, a tap-code log export) and the settings screen (user details, password
 * change, logout), plus the update prompt at start. setUp resets the app and the version server
 * and keeps the current user; tearDown clears the server address settings and restores that user,
 * so later tests start from the same state. Restart paths are checked through the next started
 * activity and ShadowProcess rather than a real restart. The helpers find views by ID or by
 * visible text and run pending main-looper work after every click.
 */
package com.taltalia.qvfun.me;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.core.QvCore;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.main.view.MainMeFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.SdkInitializer;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.qvfun.publico.user.UserInfoProvider;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.VersionServer;
import com.taltalia.standin.World;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and what it opens: about (version, server address, log export) and settings (user, logout). */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private Application app;
    private User userBefore;

    @Before
    public void setUp() throws Exception {
        // The Application is kept so tests can read started activities and the package's info
        // through it.
        app = TestSupport.reset();
        VersionServer.get().reset();
        // The user from before the test, restored in tearDown because the settings test replaces
        // it.
        userBefore = UserInfoProvider.getUser();
    }

    @After
    public void tearDown() {
        // The about test saves server_ip and server_port; clearing them keeps a later SDK start
        // from using that address.
        AppSettings.getInstance().putString("server_ip", null);
        AppSettings.getInstance().putString("server_port", null);
        UserInfoProvider.setUser(userBefore);
    }

    @Test
    public void meTabOpensSettingsAboutAndAlbum() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_iv_me).performClick();
        TestSupport.idle();
        // The Me fragment is found by its class name used as the tag, after tapping the Me icon
        // and idling.
        MainMeFragment me = (MainMeFragment) main.getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName());

        // Each entry must start its activity: settings from the titlebar, then about, then the
        // album.
        me.mTitlebar.getRightImageButton().performClick();
        TestSupport.openStarted(MeSettingActivity.class);
        click(me.getView(), R.id.ll_about);
        TestSupport.openStarted(MeAboutActivity.class);
        click(me.getView(), R.id.tv_photo_album);
        TestSupport.openStarted(PhotoAlbumActivity.class);
    }

    @Test
    public void aboutShowsVersionAndSixthIconTapSetsTheServerOfTheNextStart() throws Exception {
        MeAboutActivity about = Robolectric.buildActivity(MeAboutActivity.class).setup().get();
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(about, R.id.tv_version));
        // The pattern accepts either of two consecutive days for the version time.
        assertTrue(text(about, R.id.tv_version_time).matches("2021-10-1[78]"));

        // Five taps on the icon open nothing; the dialog appears on the sixth.
        for (int i = 0; i < 5; i++) {
            click(about.getWindow().getDecorView(), R.id.iv_icon);
        }
        assertNull(ShadowDialog.getLatestDialog());
        click(about.getWindow().getDecorView(), R.id.iv_icon);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // EditTexts are collected in layout order: the first takes the host, the second the port.
        List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("alt.server.example");
        fields.get(1).setText("8443");
        // Confirming saves both values, starts LoadingActivity and kills the process, which the
        // next asserts check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertEquals("alt.server.example", AppSettings.getInstance().getConfig("server_ip"));
        assertEquals("8443", AppSettings.getInstance().getConfig("server_port"));
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // the next start of the process sets the SDK up again from what was saved
        java.lang.reflect.Field initialized = SdkInitializer.class.getDeclaredField("initialized");
        // Clearing the private initialized flag lets init run again, as it would in a new process,
        // and read the saved address into QvCore.
        initialized.setAccessible(true);
        initialized.setBoolean(SdkInitializer.getInstance(), false);
        SdkInitializer.getInstance().init();
        assertEquals("alt.server.example", QvCore.getInstance().getServerIp());
        assertEquals(8443, QvCore.getInstance().getServerPort());
    }

    @Test
    public void logExportNeedsTheTapCodeThenSharesAZipThroughTheFileProvider() throws Exception {
        MeAboutActivity about = Robolectric.buildActivity(MeAboutActivity.class).setup().get();
        View root = about.getWindow().getDecorView();
        // Tapping the app name before the code is entered opens no dialog.
        click(root, R.id.tv_app_name);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // two icon taps (-2), two version taps (x3 each: -18), then the app name
        click(root, R.id.iv_icon);
        click(root, R.id.iv_icon);
        click(root, R.id.tv_version);
        click(root, R.id.tv_version_time);
        click(root, R.id.tv_app_name);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The export finishes asynchronously, so the test waits up to 10 s for an activity start.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(app.getString(R.string.app_name) + "-log_"));
        // The zip is reached through a content URI of the app's FileProvider authority and read
        // back through the content resolver to list its entries.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.avidsen.easymatecam.file_provider", uri.getAuthority());
        List<String> entries = new ArrayList<>();
        try (InputStream in = app.getContentResolver().openInputStream(uri); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        // On failure, the message shows the entries that were found.
        assertTrue(entries.toString(), entries.contains("build_info.txt") && entries.contains("log/app.log"));
    }

    @Test
    public void versionCheckAtStartOffersTheServersNewerRelease() throws Exception {
        // The version server is given a newer release before the main screen starts and checks for
        // it.
        VersionServer.get().publish(4109, 5, "1.0.5", "Faster live view", null, false);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.key_update_remind_title)) && shown.contains("Faster live view"));
        // The first request the version server saw is compared as the exact string shown.
        assertEquals("version.server.example:1443 4109 4", VersionServer.get().requests().get(0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Confirming opens the store page for this package through a market URI.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void settingsShowTheUserAndLogoutAsksThenEndsTheAlarmSessionAndRestarts() throws Exception {
        // Before logout, an alarm on the saved camera must reach the phone as exactly one push;
        // this shows the alarm path works, so the push count after logout means something.
        TestSupport.saveCamera("CAM0001", "123456", "Door");
        World.get().camera("CAM0001").setMotionDetection(true, 0, null);
        World.get().camera("CAM0001").setAlarmSwitches(0, 1);
        List<Object> pushes = new ArrayList<>();
        DownChannelManager.getInstance().addMessageListener(pushes::add);
        World.get().raiseAlarm("CAM0001", 0, 1);
        TestSupport.waitFor(() -> pushes.size() == 1, 5000);

        User user = new User();
        user.setName("alice");
        user.setMobile("+447700900123");
        user.setEmail("alice@mail.example");
        UserInfoProvider.setUser(user);
        // The saved password must survive a cancelled logout and be cleared by a confirmed one.
        AppSettings.getInstance().setPassword("saved");
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        assertEquals("alice", text(settings, R.id.tv_username));
        assertEquals("+447700900123", text(settings, R.id.tv_mobile));
        assertEquals("alice@mail.example", text(settings, R.id.tv_email));
        click(root, R.id.ll_change_password);
        TestSupport.openStarted(AccountPasswordModifyActivity.class);

        click(root, R.id.tv_logout);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's buttons are found by their visible text, since they are looked up through
        // the text helpers rather than by ID.
        clickText(ask.getWindow().getDecorView(), app.getString(R.string.key_general_cancel));
        assertFalse(ask.isShowing());
        // Cancelling starts no activity and leaves the password as it was.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("saved", AppSettings.getInstance().getPassword());

        click(root, R.id.tv_logout);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.key_general_ok));
        // Logout finishes asynchronously, so the test waits up to 10 s for LoadingActivity to
        // start.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", AppSettings.getInstance().getPassword());
        // the alarm server no longer pushes this account's alarms to the phone
        World.get().raiseAlarm("CAM0001", 0, 1);
        TestSupport.idle();
        // The count stays at one, so the second alarm was not pushed.
        assertEquals(1, pushes.size());
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                view.performClick();
                TestSupport.idle();
                return;
            }
        }
        // The error lists every visible text to show what the dialog actually offered.
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts, and the search is depth-first, so results come out in layout
        // order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
