/*
 * Binds a ResetPwdByPhoneActivity to its layout by storing both password fields and the next
 * button on the activity. Taps on the button go through a debouncing listener to onViewClicked.
 * unbind clears those fields, detaches the listener and then lets the parent binding clean up.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class ResetPwdByPhoneActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ResetPwdByPhoneActivity target;

  private View nextView;

  public ResetPwdByPhoneActivity_ViewBinding(final ResetPwdByPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    // Kept so the listener can be removed in unbind after target.btNext is nulled.
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdByPhoneActivity target = this.target;
    // Clearing the target first makes unbind single-use; a repeat call throws instead of touching
    // views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etConfirmPwd = null;
    target.btNext = null;

    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}
