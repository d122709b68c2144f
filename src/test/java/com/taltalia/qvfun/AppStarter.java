/*
 * Drives the app under Robolectric like a user launching it: start() grants the manifest's
 * permissions, builds the first intent from system properties, then runs a real-time loop that
 * advances the main looper and launches each activity the app starts, and report() finally writes
 * a picture and the visible texts of the last activity. Only the current activity controller is
 * carried between steps; output goes to -Dstart.out, by default target/start.
 */
package com.taltalia.qvfun;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, on Robolectric: the manifest's application, then its launcher
 * activity (or -Dstart.activity=NAME with -Dstart.extras=key=value,...), every activity that one
 * starts in turn, in real time for -Dstart.seconds (default 12). Leaves target/start/screen.png and
 * texts.txt of the screen it reaches (and of a dialog it shows), and the app's log in log.txt. Extras: key=text, key=int:5, key=device:UID (a saved camera; a camera of the world
 * is first added to the app as the add flows do), key=cid:UID (the same camera's uid as text, as the device list sends it).
 * Cameras of the stand-in world: -Dstandin.cameras=UID/AUTHCODE[/NAME],...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        ShadowLog.stream = new PrintStream(new File(dir, "log.txt"), "UTF-8");
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Granting up front keeps runtime permission checks from stopping the flow at a prompt.
        shadowOf(app).grantPermissions(info.requestedPermissions);

        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                // The limit of 2 keeps '=' inside values: 'a=b=c' gives key a and value b=c; an
                // entry without '=', such as the single empty entry of an unset property, is
                // skipped.
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) {
                    continue;
                }
                if (kv[1].startsWith("device:") || kv[1].startsWith("cid:")) {
                    // Everything after the first colon is the uid; the camera is saved first only
                    // when the device list lacks it and World knows it.
                    String uid = kv[1].substring(kv[1].indexOf(':') + 1);
                    Camera camera = World.get().camera(uid);
                    if (DeviceList.getDevice(uid) == null && camera != null) {
                        TestSupport.saveCamera(uid, camera.getAuthCode(), camera.getName());
                    }
                    if (kv[1].startsWith("cid:")) {
                        intent.putExtra(kv[0], uid);
                    } else {
                        intent.putExtra(kv[0], DeviceList.getDevice(uid));
                    }
                } else if (kv[1].startsWith("int:")) {
                    // A value after int: that is not a number throws and ends the run.
                    intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        ActivityController<? extends Activity> current = launch(intent);
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("start.seconds", "12"));
        while (System.currentTimeMillis() < end) {
            // Real time and the looper's clock move 100 ms together, so background threads
            // progress and posted or delayed main-thread work runs.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // One started intent is taken per tick; several started at once are launched on
            // following ticks.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ActivityController<? extends Activity> previous = current;
                current = launch(next);
                // An activity that did not finish stays created beneath the new one.
                if (previous.get().isFinishing()) {
                    previous.pause().stop().destroy();
                }
            }
        }
        report(current.get(), dir);
    }

    private ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; an implicit intent throws here.
        System.out.println("start: " + intent.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private void report(Activity activity, File dir) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A zero-size decor would make createBitmap throw, so each side is at least 1 px; native
        // graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            out.println(activity.getClass().getName());
            texts(decor, out);
            // Only the most recent dialog is reported, and only while it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                out.println("[dialog]");
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        System.out.println("screen of " + activity.getClass().getName() + " in " + dir);
    }

    private void texts(View view, PrintWriter out) {
        // A view not shown hides its whole subtree, so the walk stops there; texts are written
        // depth first in child order, skipping empty ones.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
