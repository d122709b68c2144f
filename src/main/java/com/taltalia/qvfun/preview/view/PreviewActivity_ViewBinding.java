/*
 * Binds the views of the preview screen's layout to fields of a PreviewActivity, wires their
 * clicks, and releases all of it on unbind. The constructor looks up each view by resource id
 * inside source, casts it to the field's type and stores it on the activity. The twenty clickable
 * views also get a debounced listener that forwards to activity.onViewClicked, and the binding
 * keeps its own reference to each of them. unbind must run once, after construction: it nulls the
 * activity fields, detaches every listener and then lets the base binding release its part, and a
 * second call throws.
 */
package com.taltalia.qvfun.preview.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;

/**
 * Extends the title-bar binding so the base class binds and releases its own views, while this
 * class handles only the preview views.
 */
public class PreviewActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * The bound activity; it is non-null from construction until unbind, and unbind uses it as the
   * already-cleared flag.
   */
  private PreviewActivity activity;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can detach it later.
   * They are kept apart from the activity fields because iv_close has no activity field at all.
   */
  private View playView;
  private View voiceView;
  private View snapshotView;
  private View recordView;
  private View windowView;
  private View fullscreenView;
  private View fullBackView;
  private View rootView;
  private View streamView;
  private View showTalkView;
  private View showPtzView;
  private View playbackView;
  private View hPlayView;
  private View hVoiceView;
  private View hSnapshotView;
  private View hRecordView;
  private View hTalkView;
  private View hPtzView;
  private View hSteamView;
  private View closeView;

  /**
   * source is the view hierarchy to search. Every id looked up here must exist in it, or
   * construction fails before the activity is usable.
   */
  public PreviewActivity_ViewBinding(final PreviewActivity activity, View source) {
    // Runs first, so the base binding is complete before any preview view is bound.
    super(activity, source);
    
    this.activity = activity;
    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source. The quoted
    // description names the field and method, so the message points at what needs the view.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so changing the element's type in the
    // layout requires changing this class as well.
    activity.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    // The listener ignores repeat clicks that arrive before it re-enables itself, so a fast double
    // tap on play reaches onViewClicked once. Every listener forwards to the same method, which
    // has to tell the buttons apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    activity.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    activity.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    activity.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_window, "field 'ivWindow' and method 'onViewClicked'");
    activity.ivWindow = Utils.castView(view, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    windowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    activity.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    fullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step and need no entry in the
    // listener fields.
    activity.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", RelativeLayout.class);
    activity.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", PagedDragDropGrid.class);
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'onViewClicked'");
    activity.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    fullBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.clHorizontalOperateLayout = Utils.findRequiredViewAsType(source, R.id.cl_horizontal_operate_layout, "field 'clHorizontalOperateLayout'", ConstraintLayout.class);
    // The root layout is itself clickable, so taps on empty areas of the screen also reach
    // onViewClicked, with v being clRoot.
    view = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot' and method 'onViewClicked'");
    activity.clRoot = Utils.castView(view, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.llTalkTime = Utils.findRequiredViewAsType(source, R.id.ll_talk_time, "field 'llTalkTime'", LinearLayout.class);
    activity.chTalk = Utils.findRequiredViewAsType(source, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
    // The id is iv_stream while the field is ivSteam. The binding goes by the id, so renaming
    // either side must keep this pair in step.
    view = Utils.findRequiredView(source, R.id.iv_stream, "field 'ivSteam' and method 'onViewClicked'");
    activity.ivSteam = Utils.castView(view, R.id.iv_stream, "field 'ivSteam'", ImageView.class);
    streamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvConnectType = Utils.findRequiredViewAsType(source, R.id.tv_connect_type, "field 'tvConnectType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_talk, "field 'ivShowTalk' and method 'onViewClicked'");
    activity.ivShowTalk = Utils.castView(view, R.id.iv_show_talk, "field 'ivShowTalk'", ImageView.class);
    showTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_ptz, "field 'ivShowPtz' and method 'onViewClicked'");
    activity.ivShowPtz = Utils.castView(view, R.id.iv_show_ptz, "field 'ivShowPtz'", ImageView.class);
    showPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // These two are bound as ViewStub objects. After a stub is inflated, Android removes it from
    // the hierarchy, so the field still refers to the stub rather than to the inflated layout.
    activity.vsDeviceList = Utils.findRequiredViewAsType(source, R.id.vs_device_list, "field 'vsDeviceList'", ViewStub.class);
    activity.hCircleWheelView = Utils.findRequiredViewAsType(source, R.id.h_circle_wheel, "field 'hCircleWheelView'", CircleWheelView.class);
    activity.vsHTalk = Utils.findRequiredViewAsType(source, R.id.vs_h_talk, "field 'vsHTalk'", ViewStub.class);
    activity.llHControl = Utils.findRequiredViewAsType(source, R.id.ll_h_control, "field 'llHControl'", LinearLayout.class);
    activity.rlBottomView = Utils.findRequiredViewAsType(source, R.id.rl_bottom_view, "field 'rlBottomView'", RelativeLayout.class);
    activity.llTalking = Utils.findRequiredViewAsType(source, R.id.ll_talking, "field 'llTalking'", LinearLayout.class);
    activity.ivTalking = Utils.findRequiredViewAsType(source, R.id.iv_talking, "field 'ivTalking'", ImageView.class);
    activity.circleWheel = Utils.findRequiredViewAsType(source, R.id.circle_wheel, "field 'circleWheel'", CircleWheelView.class);
    // A whole RelativeLayout serves as a click target here, not just an image.
    view = Utils.findRequiredView(source, R.id.rl_playback_view, "field 'rlPlaybackView' and method 'onViewClicked'");
    activity.rlPlaybackView = Utils.castView(view, R.id.rl_playback_view, "field 'rlPlaybackView'", RelativeLayout.class);
    playbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // From here the iv_h_ views go through the same find, cast, store and listener steps. Each has
    // its own id, so onViewClicked receives a different v for each one.
    view = Utils.findRequiredView(source, R.id.iv_h_play, "field 'ivHPlay' and method 'onViewClicked'");
    activity.ivHPlay = Utils.castView(view, R.id.iv_h_play, "field 'ivHPlay'", ImageView.class);
    hPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_voice, "field 'ivHVoice' and method 'onViewClicked'");
    activity.ivHVoice = Utils.castView(view, R.id.iv_h_voice, "field 'ivHVoice'", ImageView.class);
    hVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_snapshot, "field 'ivHSnapshot' and method 'onViewClicked'");
    activity.ivHSnapshot = Utils.castView(view, R.id.iv_h_snapshot, "field 'ivHSnapshot'", ImageView.class);
    hSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_record, "field 'ivHRecord' and method 'onViewClicked'");
    activity.ivHRecord = Utils.castView(view, R.id.iv_h_record, "field 'ivHRecord'", ImageView.class);
    hRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_talk, "field 'ivHTalk' and method 'onViewClicked'");
    activity.ivHTalk = Utils.castView(view, R.id.iv_h_talk, "field 'ivHTalk'", ImageView.class);
    hTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_ptz, "field 'ivHPtz' and method 'onViewClicked'");
    activity.ivHPtz = Utils.castView(view, R.id.iv_h_ptz, "field 'ivHPtz'", ImageView.class);
    hPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_steam, "field 'ivHSteam' and method 'onViewClicked'");
    activity.ivHSteam = Utils.castView(view, R.id.iv_h_steam, "field 'ivHSteam'", ImageView.class);
    hSteamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // Only a listener is attached for iv_close, because the activity has no field for it.
    // closeView is the sole reference unbind uses to detach it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor in three steps: the activity fields first, then the listeners, then the
   * base binding.
   */
  @Override
  public void unbind() {
    PreviewActivity target = activity;
    // A second call finds activity already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above fails on any later call even if a step
    // below throws.
    activity = null;

    // Nulls every field the constructor set on the activity, so it no longer holds these views
    // after unbind. Activity code that runs later must not read them.
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivSnapshot = null;
    target.ivRecord = null;
    target.ivWindow = null;
    target.ivFullscreen = null;
    target.llControl = null;
    target.grid = null;
    target.ivFullBack = null;
    target.clHorizontalOperateLayout = null;
    target.clRoot = null;
    target.llTalkTime = null;
    target.chTalk = null;
    target.ivSteam = null;
    target.tvConnectType = null;
    target.ivShowTalk = null;
    target.ivShowPtz = null;
    target.vsDeviceList = null;
    target.hCircleWheelView = null;
    target.vsHTalk = null;
    target.llHControl = null;
    target.rlBottomView = null;
    target.llTalking = null;
    target.ivTalking = null;
    target.circleWheel = null;
    target.rlPlaybackView = null;
    target.ivHPlay = null;
    target.ivHVoice = null;
    target.ivHSnapshot = null;
    target.ivHRecord = null;
    target.ivHTalk = null;
    target.ivHPtz = null;
    target.ivHSteam = null;

    // Removing each listener stops later clicks from calling onViewClicked on an activity whose
    // fields are now null. It also drops the listeners' reference to the activity.
    playView.setOnClickListener(null);
    playView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    windowView.setOnClickListener(null);
    windowView = null;
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;
    fullBackView.setOnClickListener(null);
    fullBackView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    streamView.setOnClickListener(null);
    streamView = null;
    showTalkView.setOnClickListener(null);
    showTalkView = null;
    showPtzView.setOnClickListener(null);
    showPtzView = null;
    playbackView.setOnClickListener(null);
    playbackView = null;
    hPlayView.setOnClickListener(null);
    hPlayView = null;
    hVoiceView.setOnClickListener(null);
    hVoiceView = null;
    hSnapshotView.setOnClickListener(null);
    hSnapshotView = null;
    hRecordView.setOnClickListener(null);
    hRecordView = null;
    hTalkView.setOnClickListener(null);
    hTalkView = null;
    hPtzView.setOnClickListener(null);
    hPtzView = null;
    hSteamView.setOnClickListener(null);
    hSteamView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // Called last, so the base binding releases its views only after this class has finished with
    // its own.
    super.unbind();
  }
}
