/*
 * Binding object for the playback screen. The constructor finds twenty-four views by id and
 * assigns them to the activity's fields. It gives ten of them a debounced click listener that
 * forwards to the activity's single onViewClicked. unbind() clears every field, detaches those ten
 * listeners and then lets the superclass release the title-bar bindings it set up first. A missing
 * id or a wrong view type stops construction with an exception, so the layout and this class have
 * to change together.
 */
package com.taltalia.qvfun.playback.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * Wires PlaybackActivity's views and click handlers from the inflated layout, and
 * tears them down again in unbind(). Written by hand in the form ButterKnife's processor gives,
 * since the build runs no annotation processor.
 */
public class PlaybackActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and set to null by unbind(); a null value here is how a repeated
   * unbind() is detected.
   */
  private PlaybackActivity target;

  /**
   * One field per clickable view, ten in all. These hold their own references so the listeners can
   * be detached even after the activity's fields are nulled.
   */
  private View view_iv_play;
  private View view_iv_voice;
  private View view_iv_record;
  private View view_iv_snapshot;
  private View view_iv_fullscreen;
  private View view_iv_h_back;
  private View view_iv_date_above;
  private View view_tv_date;
  private View view_iv_date_next;
  private View view_iv_item_play;

  /**
   * source is the root whose descendants are searched. If one lookup throws, the views bound
   * before it stay assigned on the activity.
   */
  public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
    // The superclass binds the title-bar views first, before any of the lookups below.
    super(target, source);

    this.target = target;
    // Reused temporary for each clickable view: the listener is attached to it, and its cast copy
    // goes into the activity field.
    View view;
    // Plain fields combine lookup and cast in one call; the quoted text only names the field in
    // the exception message.
    target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", MyGLSurfaceView.class);
    target.ivWindow = Utils.findRequiredViewAsType(source, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The description names both the field and the handler method, because a missing id would
    // break both.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    // castView throws IllegalStateException naming the field if the view is not an ImageView.
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view_iv_play = view;
    // DebouncingOnClickListener drops a repeated tap until the main thread handles its next
    // message, and its flag is shared by every bound button on the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler passes the tapped view straight on; choosing an action is left to
        // onViewClicked.
        target.onViewClicked(p0);
      }
    });
    // The voice button follows the same three steps: find, cast, then remember in view_iv_voice.
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view_iv_voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Record button; its view stays in view_iv_record until unbind() detaches the listener.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    view_iv_record = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Snapshot button, bound the same way and forwarded to the same handler.
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    view_iv_snapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Full-screen button, bound the same way and forwarded to the same handler.
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    view_iv_fullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field ivHBack is bound to id iv_h_back; the field names do not always spell out the id.
    view = Utils.findRequiredView(source, R.id.iv_h_back, "field 'ivHBack' and method 'onViewClicked'");
    target.ivHBack = Utils.castView(view, R.id.iv_h_back, "field 'ivHBack'", ImageView.class);
    view_iv_h_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups are independent of one another, so plain and clickable views can be bound in any
    // order.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    // Item play button; it is the tenth and last listener removed in unbind().
    view = Utils.findRequiredView(source, R.id.iv_item_play, "field 'ivItemPlay' and method 'onViewClicked'");
    target.ivItemPlay = Utils.castView(view, R.id.iv_item_play, "field 'ivItemPlay'", ImageView.class);
    view_iv_item_play = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Two ConstraintLayout containers with no listeners; the cast fails if the layout uses another
    // container type for them.
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
    target.clDate = Utils.findRequiredViewAsType(source, R.id.cl_date, "field 'clDate'", ConstraintLayout.class);
    // Must be a TimerShaftBar or a subclass in the layout, or the cast throws.
    target.timerShaft = Utils.findRequiredViewAsType(source, R.id.timer_shaft, "field 'timerShaft'", TimerShaftBar.class);
    target.clRecordList = Utils.findRequiredViewAsType(source, R.id.cl_record_list, "field 'clRecordList'", ConstraintLayout.class);
    // The date controls are three neighbouring clickable views that all go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_date_above, "field 'ivDateAbove' and method 'onViewClicked'");
    target.ivDateAbove = Utils.castView(view, R.id.iv_date_above, "field 'ivDateAbove'", ImageView.class);
    view_iv_date_above = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvDate is a TextView but still clickable, since setOnClickListener works on any View.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view_tv_date = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date_next, "field 'ivDateNext' and method 'onViewClicked'");
    target.ivDateNext = Utils.castView(view, R.id.iv_date_next, "field 'ivDateNext'", ImageView.class);
    view_iv_date_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flWindow = Utils.findRequiredViewAsType(source, R.id.fl_window, "field 'flWindow'", FrameLayout.class);
    // Typed as plain View, so any widget type under line_ll_control passes the cast.
    target.vLineLlControl = Utils.findRequiredViewAsType(source, R.id.line_ll_control, "field 'vLineLlControl'", View.class);
    target.llRecordingTime = Utils.findRequiredViewAsType(source, R.id.ll_recording_time, "field 'llRecordingTime'", LinearLayout.class);
    // The recording-time container and its Chronometer are bound as plain fields without
    // listeners.
    target.chRecord = Utils.findRequiredViewAsType(source, R.id.ch_record, "field 'chRecord'", Chronometer.class);
    // Last lookup; nothing else is set up after the fields are assigned.
    target.tvQueryFail = Utils.findRequiredViewAsType(source, R.id.tv_query_fail, "field 'tvQueryFail'", TextView.class);
  }

  /**
   * Mirrors the constructor and must run at most once per binding object.
   */
  @Override
  public void unbind() {
    PlaybackActivity target = this.target;
    // A second call throws rather than clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so that any later call fails at the check above.
    this.target = null;

    // Nulling all twenty-four fields drops the activity's references to the views, in the same
    // order they were bound.
    target.svWindow = null;
    target.ivWindow = null;
    target.pbLoad = null;
    target.tvStatus = null;
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivRecord = null;
    target.ivSnapshot = null;
    target.ivFullscreen = null;
    target.ivHBack = null;
    target.llControl = null;
    target.ivItemPlay = null;
    target.clBackground = null;
    target.clDate = null;
    target.timerShaft = null;
    target.clRecordList = null;
    target.ivDateAbove = null;
    target.tvDate = null;
    target.ivDateNext = null;
    target.flWindow = null;
    target.vLineLlControl = null;
    target.llRecordingTime = null;
    target.chRecord = null;
    target.tvQueryFail = null;

    // The anonymous listeners captured the constructor's target, so each must be detached or the
    // view tree would keep the activity alive.
    view_iv_play.setOnClickListener(null);
    view_iv_play = null;
    view_iv_voice.setOnClickListener(null);
    view_iv_voice = null;
    view_iv_record.setOnClickListener(null);
    view_iv_record = null;
    view_iv_snapshot.setOnClickListener(null);
    view_iv_snapshot = null;
    view_iv_fullscreen.setOnClickListener(null);
    view_iv_fullscreen = null;
    view_iv_h_back.setOnClickListener(null);
    view_iv_h_back = null;
    view_iv_date_above.setOnClickListener(null);
    view_iv_date_above = null;
    view_tv_date.setOnClickListener(null);
    view_tv_date = null;
    view_iv_date_next.setOnClickListener(null);
    view_iv_date_next = null;
    view_iv_item_play.setOnClickListener(null);
    // After this, none of the ten saved view references remain.
    view_iv_item_play = null;

    // The superclass clears the title-bar bindings last, reversing the order used in the
    // constructor.
    super.unbind();
  }
}
