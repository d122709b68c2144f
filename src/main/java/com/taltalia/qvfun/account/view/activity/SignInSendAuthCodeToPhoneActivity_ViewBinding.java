/*
 * Fills the activity's five view fields from the layout and routes taps on the country label, the
 * send label and the next button into onViewClicked through debouncing listeners. The three
 * clickable views are also kept here so unbind can detach their listeners. unbind clears the
 * target first, so a second call throws.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class SignInSendAuthCodeToPhoneActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SignInSendAuthCodeToPhoneActivity target;

  private View viewBtNext;

  private View viewTvCountry;

  private View viewTvSend;

  public SignInSendAuthCodeToPhoneActivity_ViewBinding(final SignInSendAuthCodeToPhoneActivity target,
      View source) {
    // Title bar bindings are set up first, and unbind releases them last, in reverse order.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onViewClicked'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    viewTvCountry = view;
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignInSendAuthCodeToPhoneActivity target = this.target;
    // The target is nulled before the fields are cleared, which makes a repeated unbind fail fast
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountry = null;
    target.etPhoneNumber = null;
    target.tvSend = null;
    target.etAuthCode = null;
    target.btNext = null;

    // The listeners are removed so the views no longer hold a reference to the activity.
    viewTvCountry.setOnClickListener(null);
    viewTvCountry = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;

    super.unbind();
  }
}
