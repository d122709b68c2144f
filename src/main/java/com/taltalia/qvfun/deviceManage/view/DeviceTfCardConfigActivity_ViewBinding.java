/*
 * Binds DeviceTfCardConfigActivity's usage text, usage bar and format row, and sends debounced
 * taps on the row to the activity's onClick along with the tapped view. unbind nulls the three
 * fields, detaches the row's listener and then calls the base unbind. A second unbind call throws
 * IllegalStateException.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceTfCardConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceTfCardConfigActivity target;

  /**
   * Held only so unbind can remove the listener from the format row.
   */
  private View formatView;

  public DeviceTfCardConfigActivity_ViewBinding(final DeviceTfCardConfigActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvUsedState = Utils.findRequiredViewAsType(source, R.id.tv_used_state, "field 'tvUsedState'", TextView.class);
    target.pbUsedState = Utils.findRequiredViewAsType(source, R.id.pb_used_state, "field 'pbUsedState'", ProgressBar.class);
    // If the layout lacks the format row, binding fails here with an IllegalStateException naming
    // llFormat and onClick.
    view = Utils.findRequiredView(source, R.id.ll_format, "field 'llFormat' and method 'onClick'");
    target.llFormat = Utils.castView(view, R.id.ll_format, "field 'llFormat'", LinearLayout.class);
    formatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is forwarded so the activity's switch on its id can pick the action.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTfCardConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsedState = null;
    target.pbUsedState = null;
    target.llFormat = null;

    formatView.setOnClickListener(null);
    formatView = null;

    super.unbind();
  }
}
