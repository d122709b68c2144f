/*
 * Binds a SignInByEmailActivity to its layout by storing four text fields, the sign button and an
 * icon on the activity. Only the button gets a debouncing listener, which calls onCLick with the
 * tapped view. unbind nulls all six fields, detaches that listener and then calls the parent
 * binding. A second call fails at once because the target has already been cleared.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class SignInByEmailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SignInByEmailActivity target;

  /**
   * Only the button is kept, because it is the one view with a listener that unbind must remove.
   */
  private View signInView;

  public SignInByEmailActivity_ViewBinding(final SignInByEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_sign_in_username, "field 'etUsername'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_sign_in_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_sign_in_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_sign_in_confirm_password, "field 'etConfirmPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_sign_in_sign, "field 'btSignIn' and method 'onCLick'");
    target.btSignIn = Utils.castView(view, R.id.bt_sign_in_sign, "field 'btSignIn'", Button.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is passed through because onCLick switches on its id, even though the button is
        // the only bound id.
        target.onCLick(v);
      }
    });
    // The icon is only stored; no listener is attached to it.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignInByEmailActivity target = this.target;
    // Checked before any field is touched, so a repeated unbind throws instead of running a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btSignIn = null;
    target.ivIcon = null;

    signInView.setOnClickListener(null);
    signInView = null;

    super.unbind();
  }
}
