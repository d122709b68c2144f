/*
 * Wires the login layout to LoginActivity. The constructor fills six view fields and routes clicks
 * on the four tappable views to one onClick method. It keeps each of those four views so unbind
 * can detach its listener. Unlike the title-bar screens' bindings, it implements Unbinder directly
 * and has no superclass to release.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners after the activity's
   * fields are cleared.
   */
  private View viewNext;

  private View viewRegister;

  private View viewLossPassword;

  private View viewImage;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUser'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_login, "field 'etPwd'", EditText.class);
    // Each clickable view is found once as a View, cast into the activity's field and kept here. A
    // missing id fails at bind time with the quoted description.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_next, "field 'btLogin'", Button.class);
    viewNext = view;
    // All four listeners call the same onClick, which branches on the view id. Debouncing filters
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onClick'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_loss_password, "field 'btLossPwd' and method 'onClick'");
    target.btLossPwd = Utils.castView(view, R.id.bt_loss_password, "field 'btLossPwd'", Button.class);
    viewLossPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUser = null;
    target.etPwd = null;
    target.btLogin = null;
    target.btRegister = null;
    target.btLossPwd = null;
    target.imageView = null;

    // Removing each listener drops the anonymous class's reference back to the activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLossPassword.setOnClickListener(null);
    viewLossPassword = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
  }
}
