/*
 * Connects DeviceAddVoiceWaitActivity's icon, hint and retry button to its layout. Only retry gets
 * a DebouncingOnClickListener that calls onClick. unbind nulls all three fields, detaches the
 * retry listener and then unbinds the base class. It throws if called twice.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddVoiceWaitActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddVoiceWaitActivity target;

  private View btRetryView;

  public DeviceAddVoiceWaitActivity_ViewBinding(DeviceAddVoiceWaitActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The icon and hint are display-only, so they are looked up and cast in one step with no
    // listener.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'btRetry' and method 'onClick'");
    target.btRetry = Utils.castView(view, R.id.bt_retry, "field 'btRetry'", Button.class);
    // Only retry is kept, since it is the only view with a listener to remove in unbind.
    btRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddVoiceWaitActivity target = this.target;
    // Clearing target right after this check is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvHint = null;
    target.btRetry = null;

    // The listener is removed before the reference is dropped.
    btRetryView.setOnClickListener(null);
    btRetryView = null;

    super.unbind();
  }
}
