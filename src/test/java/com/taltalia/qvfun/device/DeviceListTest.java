package com.taltalia.qvfun.device;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.SdkInitializer;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void explore() throws Exception {
        TestSupport.reset();
        World.get().addCamera("CAM0001", "123456");
        World.get().putOnLan("CAM0001");
        SdkInitializer.getInstance().init();
        AtomicInteger code = new AtomicInteger(-99);
        app.device.add.impl.DeviceManager.getInstance().bindDevice(new DeviceAddInfo("CAM0001", "123456", "Door"), false, r -> code.set(r.getCode()));
        TestSupport.waitFor(() -> code.get() != -99, 10000);
        System.out.println("bind " + code.get() + " list " + DeviceList.mList.size());
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        try { TestSupport.waitFor(() -> false, 3000); } catch (AssertionError e) { }
        dump(a.getWindow().getDecorView(), "");
        ListView lv = a.findViewById(R.id.main_device_lan_list_view);
        System.out.println("count " + lv.getCount() + " child " + lv.getChildCount());
        if (lv.getChildCount() > 0) {
            View row = lv.getChildAt(0);
            System.out.println("online vis " + row.findViewById(R.id.iv_p2p_online).getVisibility());
            row.findViewById(R.id.tv_device_name).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("next " + next + " " + next.getExtras());
        }
    }

    static void dump(View v, String ind) {
        if (!v.isShown()) return;
        System.out.println(ind + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
