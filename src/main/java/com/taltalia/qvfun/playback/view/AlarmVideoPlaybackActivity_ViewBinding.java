/*
 * Binding object for the alarm video playback screen. The constructor looks up twelve views by id,
 * stores them in the activity's fields and gives the three image buttons debounced click
 * listeners, all routed to onViewClicked. unbind() reverses this work. The constructor and
 * unbind() each run once and in that order, and the title-bar part handled by the superclass is
 * bound first and released last.
 */
package com.taltalia.qvfun.playback.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * Wires AlarmVideoPlaybackActivity's views and click handlers from the inflated layout, and
 * tears them down again in unbind(). Written by hand in the form ButterKnife's processor gives,
 * since the build runs no annotation processor.
 */
public class AlarmVideoPlaybackActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind(), which uses null to detect a second call.
   */
  private AlarmVideoPlaybackActivity target;

  /**
   * Separate references to the three clickable views, so their listeners can still be removed
   * after the activity's fields are cleared.
   */
  private View view_iv_item_play;
  private View view_iv_play;
  private View view_iv_voice;

  public AlarmVideoPlaybackActivity_ViewBinding(final AlarmVideoPlaybackActivity target, View source) {
    super(target, source);

    this.target = target;
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing or the view has another type, so the layout must contain every id used here.
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
    target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", MyGLSurfaceView.class);
    target.flWindow = Utils.findRequiredViewAsType(source, R.id.fl_window, "field 'flWindow'", FrameLayout.class);
    // A clickable view is first fetched as a plain View so the listener can be attached, then cast
    // to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.iv_item_play, "field 'ivItemPlay' and method 'onViewClicked'");
    target.ivItemPlay = Utils.castView(view, R.id.iv_item_play, "field 'ivItemPlay'", ImageView.class);
    view_iv_item_play = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and turns it back
    // on at the next main-thread message. A double tap on any of these buttons therefore reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons call the same onViewClicked with the tapped view, so the activity has
        // to tell them apart by that view.
        target.onViewClicked(p0);
      }
    });
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sb_time, "field 'sbTime'", SeekBar.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    // clTime is cast to RelativeLayout, not ConstraintLayout, so the layout element must be a
    // RelativeLayout or a subclass of it.
    target.clTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'clTime'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view_iv_play = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view_iv_voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmVideoPlaybackActivity target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity stop holding the view tree.
    target.clBackground = null;
    target.svWindow = null;
    target.flWindow = null;
    target.ivItemPlay = null;
    target.pbLoad = null;
    target.tvStatus = null;
    target.tvTimeStart = null;
    target.sbTime = null;
    target.tvTimeEnd = null;
    target.clTime = null;
    target.ivPlay = null;
    target.ivVoice = null;

    // Each anonymous listener captured target, so it must be removed or the views would keep the
    // activity reachable.
    view_iv_item_play.setOnClickListener(null);
    view_iv_item_play = null;
    view_iv_play.setOnClickListener(null);
    view_iv_play = null;
    view_iv_voice.setOnClickListener(null);
    view_iv_voice = null;

    // The title-bar bindings are released last, after this class's own.
    super.unbind();
  }
}
