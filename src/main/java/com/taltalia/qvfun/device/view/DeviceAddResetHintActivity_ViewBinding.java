/*
 * Connects DeviceAddResetHintActivity's button field to its layout and routes its clicks through a
 * DebouncingOnClickListener to onClick. unbind clears the field, detaches the listener and then
 * unbinds the base class. It throws if it is called again after target has been cleared.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddResetHintActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddResetHintActivity target;

  /**
   * The view is kept so unbind can remove its click listener.
   */
  private View btResetSuccessView;

  public DeviceAddResetHintActivity_ViewBinding(DeviceAddResetHintActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_reset_success, "field 'btResetSuccess' and method 'onClick'");
    target.btResetSuccess = Utils.castView(view, R.id.bt_reset_success, "field 'btResetSuccess'", Button.class);
    btResetSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddResetHintActivity target = this.target;
    // target is set to null right after this check, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btResetSuccess = null;

    // Detaching the listener stops clicks from reaching an activity that is no longer bound.
    btResetSuccessView.setOnClickListener(null);
    btResetSuccessView = null;

    super.unbind();
  }
}
