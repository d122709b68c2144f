/*
 * Binds the name field and clear icon of DeviceNameModifyActivity and sends debounced taps on the
 * icon to its no-argument onViewClicked. unbind clears both fields and the icon's listener, then
 * calls the base unbind, and it throws IllegalStateException if called a second time.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceNameModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceNameModifyActivity target;

  /**
   * Kept only so unbind can detach the clear icon's listener.
   */
  private View clearView;

  public DeviceNameModifyActivity_ViewBinding(final DeviceNameModifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    // findRequiredView throws IllegalStateException naming the field and method if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not forwarded, because the activity's handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceNameModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.ivClear = null;

    clearView.setOnClickListener(null);
    clearView = null;

    super.unbind();
  }
}
