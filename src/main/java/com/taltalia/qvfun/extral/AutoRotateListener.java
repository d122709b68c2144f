/*
 * Turns device-tilt readings into portrait, landscape or reverse-landscape requests on the owning
 * Activity. A forced orientation from requestOrientation holds until the device is turned to match
 * it. onOrientationChanged maps angles to a target, and applyOrientation decides whether to apply
 * it. The portrait field feeds back into the angle bands.
 */
package com.taltalia.qvfun.extral;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import app.util.Logger;

public class AutoRotateListener extends OrientationEventListener {
    private Activity activity;
    /**
     * -1 means no pending request; any other value is one the sensor may not override until its
     * reading agrees with it.
     */
    private int requestedOrientation = -1;
    private boolean portrait = true;
    private boolean locked = false;
    private boolean autoRotateEnabled = true;

    public AutoRotateListener(Activity context) {
        super(context);
        this.activity = context;
    }

    public void requestOrientation(int orientation) {
        requestedOrientation = orientation;
        portrait = isPortraitOrientation(orientation);
        activity.setRequestedOrientation(orientation);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPortrait(boolean portrait) {
        requestOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override public void disable() {
        if (!autoRotateEnabled) return;
        super.disable();
    }

    @Override public void enable() {
        if (!autoRotateEnabled) return;
        // Defaults to on, so a missing system setting still lets the sensor start.
        boolean autorotateOn = true;
        try {
            autorotateOn = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Settings.SettingNotFoundException e) {
            Logger.logException(e);
        }
        if (!autorotateOn) return;
        super.enable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (locked) return; // 锁定
        // thresholds shift by 20 degrees depending on the current orientation to avoid flapping
        if ((orientation >= 0 && orientation <= 45 - (portrait ? 0 : 20)) || (orientation >= (portrait ? 0 : 20) + 315))
        {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // While portrait, landscape covers 225–295 and reverse landscape 65–135. While landscape,
        // portrait shrinks to 0–25 and 335 up. A reading of -1 or of 136–224 matches no band, so
        // nothing changes.
        if (orientation >= 225 && orientation <= 315 - (portrait ? 20 : 0))
        {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (orientation >= 45 + (portrait ? 20 : 0) && orientation <= 135) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    private void applyOrientation(int orientation) {
        // Example: after setPortrait(false) asks for LANDSCAPE, portrait readings are refused. The
        // first landscape or reverse-landscape reading is in the same class, so it clears the
        // request and is applied.
        if (requestedOrientation != -1 && isPortraitOrientation(requestedOrientation) == isPortraitOrientation(orientation)) {
            requestedOrientation = -1;
        }
        if (requestedOrientation != -1 && requestedOrientation != orientation) {
            return;
        }
        portrait = isPortraitOrientation(orientation);
        activity.setRequestedOrientation(orientation);
    }

    public void setAutoRotateEnabled(boolean enabled) {
        autoRotateEnabled = enabled;
        // disable() does nothing once this is off, so the sensor is let go here.
        if (!enabled) super.disable();
    }

    public boolean isPortrait() {
        return portrait;
    }

    private boolean isPortraitOrientation(int orientation) {
        // Anything but the two landscape constants, reverse portrait included, counts as portrait.
        return orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }
}
