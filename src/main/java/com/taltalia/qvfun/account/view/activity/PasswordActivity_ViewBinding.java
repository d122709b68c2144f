/*
 * Binds PasswordActivity's two password fields and its next button on top of the title-bar
 * bindings. Button taps go to onViewClicked, which takes no view argument. unbind clears the
 * fields and the listener, then the superclass bindings, and throws if called a second time.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class PasswordActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private PasswordActivity target;

  private View viewNext;

  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    // The button is kept in viewNext so unbind can remove the listener, whose anonymous class
    // holds the activity.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etConfirmPwd = null;
    target.btNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;

    // Superclass bindings are released only after this class's own fields and listener.
    super.unbind();
  }
}
