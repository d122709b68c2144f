/*
 * Wires the views of the device settings screen to the fields of DeviceConfigActivity and sends
 * taps on ten of them to its single onViewClicked handler. The constructor first lets the
 * title-bar base binding bind its own views. It then looks up each required view in the source
 * layout and stores it in the activity, and for the clickable views it also keeps the view in a
 * private field. unbind later uses those private fields to detach the click listeners, clears
 * every activity field it set, and then hands off to the base unbind. The constructor runs once,
 * and unbind may run only once after it.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * The activity and the clickable views are held only between construction and unbind, and all of
 * them are null after unbind.
 */
public class DeviceConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled at the start of unbind. A null value here is how a second
   * unbind call is detected.
   */
  private DeviceConfigActivity target;

  /**
   * Kept only so unbind can remove the listener set on this row. The other nine View fields below
   * play the same role for their own views.
   */
  private View deviceNameView;

  private View modifyVerificationCodeView;

  private View summerTimeView;

  private View videoSwitchView;

  private View timeZoneSettingView;

  private View deviceVersionView;

  private View deleteView;

  private View motionDetectionView;

  private View sdCardView;

  private View screenFlipView;

  public DeviceConfigActivity_ViewBinding(DeviceConfigActivity target, View source) {
    // Runs first, so the base class binds the title-bar views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description string, if the
    // layout has no view with this id. A missing row therefore fails at binding time instead of
    // later as a NullPointerException.
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'llDeviceName' and method 'onViewClicked'");
    // castView checks that the found view is a LinearLayout and throws with the same description
    // if it is not.
    target.llDeviceName = Utils.castView(view, R.id.ll_device_name, "field 'llDeviceName'", LinearLayout.class);
    deviceNameView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the re-enable it
    // posts after handling a click, so a quick double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onViewClicked can tell the ten click targets apart by
        // id, since every listener here calls the same method.
        target.onViewClicked(v);
      }
    });
    // Display-only views are bound with findRequiredViewAsType, which does the lookup and the type
    // check in one step and keeps no extra reference for unbind.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_modify_verification_code, "field 'llModidyVerificationCode' and method 'onViewClicked'");
    target.llModidyVerificationCode = Utils.castView(view, R.id.ll_modify_verification_code, "field 'llModidyVerificationCode'", LinearLayout.class);
    modifyVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSdCardState = Utils.findRequiredViewAsType(source, R.id.tv_sd_card_state, "field 'tvSdCardState'", TextView.class);
    target.ivMotionDetection = Utils.findRequiredViewAsType(source, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
    // For screen flip the click target is the ImageView itself. The surrounding llScreenFlip row,
    // bound just below, gets no listener.
    view = Utils.findRequiredView(source, R.id.iv_screen_flip, "field 'ivScreenFlip' and method 'onViewClicked'");
    target.ivScreenFlip = Utils.castView(view, R.id.iv_screen_flip, "field 'ivScreenFlip'", ImageView.class);
    screenFlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llScreenFlip = Utils.findRequiredViewAsType(source, R.id.ll_screen_flip, "field 'llScreenFlip'", LinearLayout.class);
    // As with screen flip, the toggle icon rather than its row receives the clicks, and the same
    // holds for the summer-time icon below.
    view = Utils.findRequiredView(source, R.id.iv_video_switch, "field 'ivVideoSwitch' and method 'onViewClicked'");
    target.ivVideoSwitch = Utils.castView(view, R.id.iv_video_switch, "field 'ivVideoSwitch'", ImageView.class);
    videoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_summer_time, "field 'ivSummerTime' and method 'onViewClicked'");
    target.ivSummerTime = Utils.castView(view, R.id.iv_summer_time, "field 'ivSummerTime'", ImageView.class);
    summerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSummerTime = Utils.findRequiredViewAsType(source, R.id.ll_summer_time, "field 'llSummerTime'", LinearLayout.class);
    target.llSwitchControl = Utils.findRequiredViewAsType(source, R.id.ll_switch_control, "field 'llSwitchControl'", LinearLayout.class);
    target.ivNewVersion = Utils.findRequiredViewAsType(source, R.id.iv_new_version, "field 'ivNewVersion'", ImageView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_version_info, "field 'tvDeviceVersionInfo'", TextView.class);
    target.llDeviceVersionInfo = Utils.findRequiredViewAsType(source, R.id.ll_device_version_info, "field 'llDeviceVersionInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_device_version, "field 'llDeviceVersion' and method 'onViewClicked'");
    target.llDeviceVersion = Utils.castView(view, R.id.ll_device_version, "field 'llDeviceVersion'", LinearLayout.class);
    deviceVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_motion_detection, "field 'llMotionDetection' and method 'onViewClicked'");
    target.llMotionDetection = Utils.castView(view, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
    motionDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMotionDetection = Utils.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tvMotionDetection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting' and method 'onViewClicked'");
    target.llTimeZoneSetting = Utils.castView(view, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting'", LinearLayout.class);
    timeZoneSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sd_card, "field 'llSdCard' and method 'onViewClicked'");
    target.llSdCard = Utils.castView(view, R.id.ll_sd_card, "field 'llSdCard'", LinearLayout.class);
    sdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pbSdCard = Utils.findRequiredViewAsType(source, R.id.pb_sd_card, "field 'pbSdCard'", ProgressBar.class);
    // After this last lookup all twenty-four activity fields are non-null, because each required
    // lookup throws instead of returning null.
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
  }

  /**
   * Undoes the constructor. A second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    DeviceConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeat call is rejected even if a later step in this
    // method throws.
    this.target = null;

    // Nulling the activity fields drops the activity's references to the layout views.
    target.llDeviceName = null;
    target.tvDeviceName = null;
    target.llModidyVerificationCode = null;
    target.tvSdCardState = null;
    target.ivMotionDetection = null;
    target.ivScreenFlip = null;
    target.llScreenFlip = null;
    target.ivVideoSwitch = null;
    target.ivSummerTime = null;
    target.llSummerTime = null;
    target.llSwitchControl = null;
    target.ivNewVersion = null;
    target.tvDeviceVersion = null;
    target.tvDeviceVersionInfo = null;
    target.llDeviceVersionInfo = null;
    target.llDeviceVersion = null;
    target.llDelete = null;
    target.llMotionDetection = null;
    target.tvMotionDetection = null;
    target.llTimeZoneSetting = null;
    target.tvTimeZone = null;
    target.llSdCard = null;
    target.pbSdCard = null;
    target.textView2 = null;

    // Removing each listener drops the view's reference to the anonymous listener, which itself
    // holds the activity, so the views no longer keep the activity reachable.
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    modifyVerificationCodeView.setOnClickListener(null);
    modifyVerificationCodeView = null;
    summerTimeView.setOnClickListener(null);
    summerTimeView = null;
    videoSwitchView.setOnClickListener(null);
    videoSwitchView = null;
    timeZoneSettingView.setOnClickListener(null);
    timeZoneSettingView = null;
    deviceVersionView.setOnClickListener(null);
    deviceVersionView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    motionDetectionView.setOnClickListener(null);
    motionDetectionView = null;
    sdCardView.setOnClickListener(null);
    sdCardView = null;
    screenFlipView.setOnClickListener(null);
    screenFlipView = null;

    // The base unbind runs last, the mirror of the constructor, where the base binding ran first.
    super.unbind();
  }
}
