package com.taltalia.qvfun.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.client.android.ScannerConfig;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.standin.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {

    static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    static Activity open(Intent i) throws Exception {
        System.out.println("OPEN " + i.getComponent().getClassName() + " " + i.getExtras());
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    static Intent next(long ms) throws Exception {
        Intent[] n = new Intent[1];
        TestSupport.waitFor(() -> (n[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return n[0];
    }

    @Test
    public void exploreQr() throws Exception {
        TestSupport.reset();
        World.get().addCamera("CAM0001", "123456");
        World.get().putOnLan("CAM0001");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_device_btn_add_device).performClick();
        Activity scanner = open(next(3000));
        ScannerConfig.putPicture(qr("{\"a\":\"IPC-0001\",\"u\":\"CAM0001\",\"c\":\"123456\",\"m\":\"C1\"}"));
        ((com.google.zxing.client.android.CaptureActivity) scanner).restartPreviewAfterDelay(0);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 15000);
        ConfirmDialog d = (ConfirmDialog) ShadowDialog.getLatestDialog();
        System.out.println("dialog " + ((TextView) d.findViewById(android.R.id.title)));
        d.getPositiveButton().performClick();
        Activity cfg = open(next(10000));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        dump(cfg.getWindow().getDecorView(), "");
        cfg.findViewById(R.id.bt_confirm).performClick();
        Intent n = next(10000);
        System.out.println("after confirm " + n + " tz " + World.get().camera("CAM0001").getTimeZone() + " finishing " + cfg.isFinishing());
    }


    @Test
    public void exploreManualWrong() throws Exception {
        TestSupport.reset();
        World.get().addCamera("CAM0002", "654321");
        World.get().putOnLan("CAM0002");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_device_btn_add_device).performClick();
        Activity scanner = open(next(3000));
        ((com.taltalia.qvfun.main.view.ScannerActivity) scanner).showAddMenu();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.tv_add).performClick();
        Activity input = open(next(3000));
        dump(input.getWindow().getDecorView(), "");
        ((TextView) input.findViewById(R.id.et_device_name)).setText("Hall");
        ((TextView) input.findViewById(R.id.et_uid)).setText("CAM0002");
        ((TextView) input.findViewById(R.id.et_pwd)).setText("111111");
        input.findViewById(R.id.bt_confirm).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 15000);
        ConfirmDialog d = (ConfirmDialog) ShadowDialog.getLatestDialog();
        d.getPositiveButton().performClick();
        TestSupport.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog, 15000);
        Dialog a = ShadowDialog.getLatestDialog();
        System.out.println("prompt " + a.getClass());
        dump(a.getWindow().getDecorView(), "");
    }

    @Test
    public void exploreSearch() throws Exception {
        TestSupport.reset();
        World.get().addCamera("CAM0003", "123456").setName("Garden");
        World.get().putOnLan("CAM0003");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_device_btn_add_device).performClick();
        Activity scanner = open(next(3000));
        ((com.taltalia.qvfun.main.view.ScannerActivity) scanner).showAddMenu();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.tv_search).performClick();
        Activity search = open(next(3000));
        android.widget.ListView lv = search.findViewById(R.id.list_device);
        TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getCount() > 0, 15000);
        TestSupport.idle();
        dump(search.getWindow().getDecorView(), "");
        lv.getChildAt(0).performClick();
        Activity input = open(next(3000));
        dump(input.getWindow().getDecorView(), "");
    }

    @Test
    public void exploreBadQr() throws Exception {
        TestSupport.reset();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_device_btn_add_device).performClick();
        Activity scanner = open(next(3000));
        ScannerConfig.putPicture(qr("hello world"));
        ((com.google.zxing.client.android.CaptureActivity) scanner).restartPreviewAfterDelay(0);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 15000);
        dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
    }


    static void phoneOn(String ssid) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void exploreAp() throws Exception {
        TestSupport.reset();
        World.get().addNetwork("home", "secret99", true);
        World.get().phoneJoin("home");
        phoneOn("home");
        World.get().addCamera("CAM0004", "123456");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_device_btn_add_device).performClick();
        Activity scanner = open(next(3000));
        ScannerConfig.putPicture(qr("{\"a\":\"IOT-0004\",\"u\":\"CAM0004\",\"c\":\"123456\",\"m\":\"C1\"}"));
        ((com.google.zxing.client.android.CaptureActivity) scanner).restartPreviewAfterDelay(0);
        long t0 = System.currentTimeMillis();
        Activity reset = open(next(20000));
        System.out.println("reset after " + (System.currentTimeMillis() - t0));
        dump(reset.getWindow().getDecorView(), "");
        reset.findViewById(R.id.bt_next).performClick();
        TestSupport.idle();
        Intent n = next(3000);
        Activity way = open(n);
        dump(way.getWindow().getDecorView(), "");
        way.findViewById(R.id.ll_add_wifi).performClick();
        Activity con = open(next(3000));
        dump(con.getWindow().getDecorView(), "");
        World.get().phoneJoinHotspot("CAM0004");
        phoneOn("IOT-0004");
        con.findViewById(R.id.bt_next).performClick();
        Activity set = open(next(3000));
        dump(set.getWindow().getDecorView(), "");
        ((TextView) set.findViewById(R.id.tv_password)).setText("secret99");
        t0 = System.currentTimeMillis();
        set.findViewById(R.id.bt_device_add_ap_set_save).performClick();
        Activity cfg = open(next(60000));
        System.out.println("cfg after " + (System.currentTimeMillis() - t0) + " cam " + World.get().camera("CAM0004") + " status " + World.get().camera("CAM0004").getStatus() + " phone " + World.get().getPhoneNetwork() + " list " + com.taltalia.qvfun.publico.entity.DeviceList.mList);
    }

    @Test
    public void exploreVoice() throws Exception {
        TestSupport.reset();
        World.get().addNetwork("home", "secret99", true);
        World.get().phoneJoin("home");
        phoneOn("home");
        World.get().addCamera("CAM0005", "123456");
        com.taltalia.qvfun.device.model.bean.DeviceAddInfo info = com.taltalia.qvfun.main.view.ScannerActivity.class == null ? null : app.device.add.impl.DeviceManager.parseDeviceAddInfo("{\"a\":\"IOT-0005\",\"u\":\"CAM0005\",\"c\":\"123456\",\"m\":\"C1\"}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity way = open(new Intent(main, com.taltalia.qvfun.device.view.DeviceAddWayActivity.class).putExtra("result", info));
        way.findViewById(R.id.ll_add_voice).performClick();
        Activity set = open(next(3000));
        dump(set.getWindow().getDecorView(), "");
        ((TextView) set.findViewById(R.id.et_device_add_qr_wifi_password)).setText("secret99");
        set.findViewById(R.id.bt_device_add_wifi_set_save).performClick();
        Activity check = open(next(3000));
        dump(check.getWindow().getDecorView(), "");
        check.findViewById(R.id.bt_down).performClick();
        dump(check.getWindow().getDecorView(), "");
        long t0 = System.currentTimeMillis();
        Activity wait = open(next(30000));
        System.out.println("wait after " + (System.currentTimeMillis() - t0));
        dump(wait.getWindow().getDecorView(), "");
        Activity cfg = open(next(60000));
        System.out.println("cfg after " + (System.currentTimeMillis() - t0) + " cam " + World.get().camera("CAM0005") + " list " + com.taltalia.qvfun.publico.entity.DeviceList.mList);
    }

    static void dump(View v, String ind) {
        if (!v.isShown()) return;
        System.out.println(ind + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
