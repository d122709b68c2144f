/*
 * Connects the password-change screen's three fields and confirm button to the activity, on top of
 * the title-bar bindings set up by the superclass. The constructor looks up each required view in
 * the source layout and stores it in the activity's fields. unbind reverses this and may run only
 * once.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class AccountPasswordModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AccountPasswordModifyActivity target;

  private View viewConfirm;

  public AccountPasswordModifyActivity_ViewBinding(final AccountPasswordModifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'etCurrentPassword'", PasswordEditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", PasswordEditText.class);
    target.etRepeatPassword = Utils.findRequiredViewAsType(source, R.id.et_repeat_password, "field 'etRepeatPassword'", PasswordEditText.class);
    // The button is fetched once as a plain View. The same reference is cast into btConfirm and
    // also kept in viewConfirm, so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    viewConfirm = view;
    // The debouncing listener filters rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountPasswordModifyActivity target = this.target;
    // A second unbind fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrentPassword = null;
    target.etNewPassword = null;
    target.etRepeatPassword = null;
    target.btConfirm = null;

    // Removing the listener drops the anonymous class's reference back to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    // Superclass bindings are released last, after this class's fields.
    super.unbind();
  }
}
