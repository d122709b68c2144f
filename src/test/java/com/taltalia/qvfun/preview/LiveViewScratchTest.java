package com.taltalia.qvfun.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewScratchTest {

    static Camera savedCamera(String uid, String code) {
        Camera camera = World.get().addCamera(uid, code);
        World.get().putOnLan(uid);
        app.device.add.impl.DeviceManager.getInstance().addOrUpdateDevice(QvDeviceCore.lanDevice(camera), camera.getName(), code, "");
        return camera;
    }

    static PreviewActivity openFromDeviceList() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TestSupport.idle();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tv_device_name).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("/tmp/i5shots/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder sb = new StringBuilder();
        texts(decor, sb);
        System.out.println("== " + name + ": " + sb + " toast=" + ShadowToast.getTextOfLatestToast());
    }

    static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(" | ");
        if (view.getContentDescription() != null) out.append("[").append(view.getContentDescription()).append("] ");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void explore() throws Exception {
        new File("/tmp/i5shots").mkdirs();
        TestSupport.reset();
        Camera camera = savedCamera("CAM0001", "123456");
        PreviewActivity p = openFromDeviceList();
        shot(p, "a0-open");
        run(250);
        shot(p, "a1-connecting");
        run(2000);
        shot(p, "a2-playing");
        p.findViewById(R.id.iv_voice).performClick(); run(100);
        shot(p, "b1-voice");
        p.findViewById(R.id.iv_stream).performClick(); run(1500);
        shot(p, "b2-stream");
        p.findViewById(R.id.iv_play).performClick(); run(1500);
        shot(p, "b3-stopped");
        p.findViewById(R.id.iv_play).performClick(); run(2500);
        shot(p, "b4-replay");
        p.findViewById(R.id.iv_snapshot).performClick(); run(100);
        shot(p, "c1-snap");
        System.out.println("album: " + java.util.Arrays.toString(new File(com.taltalia.publico.common.SDKVariates.ALBUM_PATH).list()));
        p.findViewById(R.id.iv_record).performClick(); run(3000);
        shot(p, "d1-record");
        p.findViewById(R.id.iv_record).performClick(); run(100);
        shot(p, "d2-recordstop");
        System.out.println("video: " + java.util.Arrays.toString(new File(com.taltalia.publico.common.SDKVariates.VIDEO_PATH).list()));
    }

    @Test
    public void explore2() throws Exception {
        new File("/tmp/i5shots").mkdirs();
        TestSupport.reset();
        Camera camera = savedCamera("CAM0001", "123456");
        savedCamera("CAM0002", "654321");
        PreviewActivity p = openFromDeviceList();
        run(2000);
        p.findViewById(R.id.iv_show_talk).performClick(); run(100);
        shot(p, "e1-talkpanel");
        View talk = p.findViewById(R.id.iv_talking);
        long t = android.os.SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        run(3000);
        System.out.println("camera talking " + camera.isTalking());
        shot(p, "e2-talking");
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t+3000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        run(200);
        System.out.println("camera talking " + camera.isTalking());
        shot(p, "e3-talkstop");
        p.findViewById(R.id.iv_show_ptz).performClick(); run(100);
        shot(p, "f1-ptz");
        System.out.println("pan " + camera.getPan() + " tilt " + camera.getTilt());
        com.taltalia.qvfun.publico.widget.CircleWheelView wheel = p.findViewById(R.id.circle_wheel);
        int w = wheel.getWidth(), h = wheel.getHeight();
        System.out.println("wheel " + w + "x" + h);
        t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w - 5, h / 2f, 0));
        run(1000);
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t+1000, android.view.MotionEvent.ACTION_UP, w - 5, h / 2f, 0));
        run(500);
        System.out.println("pan " + camera.getPan() + " tilt " + camera.getTilt());
        shot(p, "f2-ptzmoved");
        p.findViewById(R.id.iv_window).performClick(); run(500);
        shot(p, "g1-grid");
        p.findViewById(R.id.iv_fullscreen).performClick(); run(500);
        System.out.println("requested " + p.getRequestedOrientation());
        shot(p, "g2-full");
        p.findViewById(R.id.rl_playback_view).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("playback: " + next + " " + next.getExtras().get("device"));
    }

    static String status(PreviewActivity p) {
        View cell = ((ViewGroup) p.findViewById(R.id.grid)).findViewById(R.id.tv_status);
        StringBuilder sb = new StringBuilder();
        texts(p.findViewById(R.id.grid), sb);
        return sb.toString();
    }

    @Test
    public void explore3() throws Exception {
        new File("/tmp/i5shots").mkdirs();
        TestSupport.reset();
        Camera camera = savedCamera("CAM0001", "123456");
        camera.setPowered(false);
        PreviewActivity p = openFromDeviceList();
        for (int i = 0; i < 6; i++) { run(500); System.out.println("offline " + i + ": " + status(p)); }
        shot(p, "h1-offline");
    }

    @Test
    public void explore4() throws Exception {
        TestSupport.reset();
        Camera camera = savedCamera("CAM0001", "123456");
        camera.setAuthCode("999999");
        PreviewActivity p = openFromDeviceList();
        for (int i = 0; i < 6; i++) { run(500); System.out.println("auth " + i + ": " + status(p)); }
        shot(p, "h2-auth");
    }

    @Test
    public void explore5() throws Exception {
        TestSupport.reset();
        Camera camera = savedCamera("CAM0001", "123456");
        PreviewActivity p = openFromDeviceList();
        run(2000);
        camera.setTalking(true);
        p.findViewById(R.id.iv_show_talk).performClick(); run(100);
        View talk = p.findViewById(R.id.iv_talking);
        long t = android.os.SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        run(1000);
        shot(p, "i1-talkfail");
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t+3000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        run(200);
        p.findViewById(R.id.iv_show_ptz).performClick(); run(100);
        com.taltalia.qvfun.publico.widget.CircleWheelView wheel = p.findViewById(R.id.circle_wheel);
        int w = wheel.getWidth(), h = wheel.getHeight();
        float r = Math.min(w, h) / 2f;
        t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w / 2f + r * 0.7f, h / 2f, 0));
        run(1000);
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t+1000, android.view.MotionEvent.ACTION_UP, w / 2f + r * 0.7f, h / 2f, 0));
        run(500);
        System.out.println("pan " + camera.getPan() + " tilt " + camera.getTilt());
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w / 2f, h / 2f - r * 0.7f, 0));
        run(600);
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t+1000, android.view.MotionEvent.ACTION_UP, w / 2f, h / 2f - r * 0.7f, 0));
        run(500);
        System.out.println("pan " + camera.getPan() + " tilt " + camera.getTilt());
    }

    @Test
    public void explore6() throws Exception {
        TestSupport.reset();
        Camera camera = savedCamera("CAM0001", "123456");
        Camera cam2 = savedCamera("CAM0002", "654321");
        org.robolectric.android.controller.ActivityController<PreviewActivity> c;
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TestSupport.idle();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_cover).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        c = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        PreviewActivity p = c.get();
        run(2000);
        p.findViewById(R.id.iv_window).performClick(); run(500);
        ViewGroup grid = p.findViewById(R.id.grid);
        System.out.println("cells " + grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.iv_item_add).performClick();
        TestSupport.waitFor(() -> { View v = p.findViewById(R.id.lv_device); return v != null && v.isShown(); }, 3000);
        run(100);
        shot(p, "j1-list");
        android.widget.ExpandableListView lv = p.findViewById(R.id.lv_device);
        System.out.println("list count " + lv.getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        run(2500);
        System.out.println("cam2 streams " + cam2.getOpenStreams(1) + " cam1 " + camera.getOpenStreams(1));
        shot(p, "j2-two");
        // select cell 1 by touch
        View cell1 = grid.getChildAt(1);
        long t = android.os.SystemClock.uptimeMillis();
        cell1.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        cell1.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t+50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        run(300);
        shot(p, "j3-select1");
        p.findViewById(R.id.iv_window).performClick(); run(500);
        shot(p, "j4-single");
        p.findViewById(R.id.iv_fullscreen).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        run(500);
        shot(p, "k1-land");
        p.findViewById(R.id.iv_full_back).performClick();
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        run(500);
        shot(p, "k2-port");
        p.findViewById(R.id.rl_playback_view).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("playback: " + next + " " + ((com.taltalia.qvfun.publico.entity.Device) next.getExtras().get("device")).getCid());
        ((com.taltalia.qvfun.publico.base.TitlebarBaseActivity) p).mTitlebar.getRightImageButton().performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("config: " + next + " " + ((com.taltalia.qvfun.publico.entity.Device) next.getExtras().get("device")).getCid());
    }

    @Test
    public void explore7() throws Exception {
        TestSupport.reset();
        Camera camera = savedCamera("CAM0001", "123456");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TestSupport.idle();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_cover).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<PreviewActivity> c = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        PreviewActivity p = c.get();
        run(2000);
        p.findViewById(R.id.iv_window).performClick(); run(500);
        c.pause().stop(); run(500);
        System.out.println("paused streams " + camera.getOpenStreams(1));
        c.restart().start().resume(); run(2000);
        System.out.println("resumed streams " + camera.getOpenStreams(1));
        shot(p, "l1-resumed");
        c.pause().stop().destroy(); run(500);
        System.out.println("destroyed streams " + camera.getOpenStreams(1));
    }
}
