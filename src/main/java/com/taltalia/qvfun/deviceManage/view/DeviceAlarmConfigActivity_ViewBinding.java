/*
 * Connects DeviceAlarmConfigActivity's view fields to views found in a source view and sends
 * clicks on the two switch images to its onClick. The constructor looks up each id, casting to the
 * field's type, and keeps the two clickable views so unbind can detach their listeners later.
 * unbind clears the target's fields, then those listeners, then runs the parent's unbind, and a
 * second call throws.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private DeviceAlarmConfigActivity target;
    private View viewMotionDetection;
    private View viewMotionDetectionAlarm;

    public DeviceAlarmConfigActivity_ViewBinding(final DeviceAlarmConfigActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // The description text names the field and method and is used in the error raised when the
        // id is absent from the source view.
        view = Utils.findRequiredView(source, R.id.iv_motion_detection, "field 'ivMotionDetection' and method 'onClick'");
        target.ivMotionDetection = Utils.castView(view, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
        viewMotionDetection = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks before doClick passes the
        // view on to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llMotionDetection = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_motion_detection_alarm, "field 'ivMotionDetectionAlarm' and method 'onClick'");
        target.ivMotionDetectionAlarm = Utils.castView(view, R.id.iv_motion_detection_alarm, "field 'ivMotionDetectionAlarm'", ImageView.class);
        viewMotionDetectionAlarm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llMotionDetectionAlarm = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_alarm, "field 'llMotionDetectionAlarm'", LinearLayout.class);
        target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        // A local copy is taken so the field can be cleared before the target's fields are nulled.
        DeviceAlarmConfigActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivMotionDetection = null;
        target.llMotionDetection = null;
        target.ivMotionDetectionAlarm = null;
        target.llMotionDetectionAlarm = null;
        target.llMotionDetectionSensitivity = null;

        // Listeners are removed so these views no longer hold a reference back to the activity
        // through the anonymous listener.
        viewMotionDetection.setOnClickListener(null);
        viewMotionDetection = null;
        viewMotionDetectionAlarm.setOnClickListener(null);
        viewMotionDetectionAlarm = null;

        super.unbind();
    }
}
