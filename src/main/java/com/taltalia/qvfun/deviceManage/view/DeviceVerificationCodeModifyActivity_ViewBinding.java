/*
 * Binds the activity's three code fields and confirm button from the inflated source view. Clicks
 * on the button go through a debouncing listener to the activity's onClick. unbind nulls those
 * fields, detaches the listener, then lets the base class clear its own bindings.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceVerificationCodeModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private DeviceVerificationCodeModifyActivity target;

  /**
   * The confirm button, kept so unbind can remove its click listener.
   */
  private View view16;

  public DeviceVerificationCodeModifyActivity_ViewBinding(final DeviceVerificationCodeModifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.etCurrentVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_current_verification_code, "field 'etCurrentVerificationCode'", PasswordEditText.class);
    target.etNewVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_new_verification_code, "field 'etNewVerificationCode'", PasswordEditText.class);
    target.etRepeatVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_repeat_verification_code, "field 'etRepeatVerificationCode'", PasswordEditText.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    view16 = view;
    // DebouncingOnClickListener ignores a further click until the first has been handled, so a
    // double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceVerificationCodeModifyActivity target = this.target;
    // A second unbind fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrentVerificationCode = null;
    target.etNewVerificationCode = null;
    target.etRepeatVerificationCode = null;
    target.btConfirm = null;

    // Detached so the button no longer holds the anonymous listener, and through it the activity.
    view16.setOnClickListener(null);
    view16 = null;

    super.unbind();
  }
}
