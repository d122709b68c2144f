/*
 * Binds a ResetPwdByEmailActivity to its layout: the constructor finds the account field and the
 * send-email button in the source view and stores them on the activity. Taps on the button go
 * through a debouncing listener to onViewClicked. unbind reverses every step.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class ResetPwdByEmailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ResetPwdByEmailActivity target;

  private View sendEmailView;

  public ResetPwdByEmailActivity_ViewBinding(final ResetPwdByEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_send_email, "field 'btSendEmail' and method 'onViewClicked'");
    target.btSendEmail = Utils.castView(view, R.id.bt_send_email, "field 'btSendEmail'", Button.class);
    // The button is kept here so unbind can still detach its listener after target.btSendEmail has
    // been cleared.
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdByEmailActivity target = this.target;
    // The target is nulled before anything else, so a second unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.btSendEmail = null;

    sendEmailView.setOnClickListener(null);
    sendEmailView = null;

    super.unbind();
  }
}
