/*
 * Connects DeviceAddResetActivity's fields and clicks to its layout. The constructor looks up each
 * required view in source, casts it and stores it in the activity. Clicks on bt_next and
 * tv_not_reset are routed through a DebouncingOnClickListener to the activity's onClick. unbind
 * undoes this, clearing the fields and detaching listeners, and may run only once per instance.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddResetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddResetActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View btNextView;
  private View tvNotResetView;

  public DeviceAddResetActivity_ViewBinding(DeviceAddResetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_reset, "field 'tvNotReset' and method 'onClick'");
    target.tvNotReset = Utils.castView(view, R.id.tv_not_reset, "field 'tvNotReset'", TextView.class);
    tvNotResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_location_hint has no click handler, so it is bound by type only and no reference is kept.
    target.llLocationHint = Utils.findRequiredViewAsType(source, R.id.ll_location_hint, "field 'llLocationHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceAddResetActivity target = this.target;
    // target is nulled just after this check, so a second unbind call always lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;
    target.tvNotReset = null;
    target.llLocationHint = null;

    btNextView.setOnClickListener(null);
    btNextView = null;
    tvNotResetView.setOnClickListener(null);
    tvNotResetView = null;

    // The base class is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
