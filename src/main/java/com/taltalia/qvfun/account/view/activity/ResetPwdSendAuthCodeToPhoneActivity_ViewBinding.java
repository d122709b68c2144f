/*
 * Binds a ResetPwdSendAuthCodeToPhoneActivity to its layout. The constructor stores five views on
 * the activity: the country label, the phone field, the send label, the code field and the next
 * button. The three clickable ones get debouncing listeners. All three listeners call the same
 * onViewClicked(View), which tells them apart by view id. unbind clears every field, detaches the
 * three listeners and then calls the parent.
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

public class ResetPwdSendAuthCodeToPhoneActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ResetPwdSendAuthCodeToPhoneActivity target;

  /**
   * These three references keep the clickable views reachable so unbind can detach their listeners
   * after the activity's fields are nulled.
   */
  private View countryView;

  private View sendView;

  private View nextView;

  public ResetPwdSendAuthCodeToPhoneActivity_ViewBinding(final ResetPwdSendAuthCodeToPhoneActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each clickable view is looked up once and reused both as the typed field and as the listener
    // holder.
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onViewClicked'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is passed on so the activity's switch on getId can choose the action.
        target.onViewClicked(v);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdSendAuthCodeToPhoneActivity target = this.target;
    // Nulling the target first makes unbind single-use; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountry = null;
    target.etPhoneNumber = null;
    target.tvSend = null;
    target.etAuthCode = null;
    target.btNext = null;

    // Listeners are removed so no click can reach the activity after unbinding.
    countryView.setOnClickListener(null);
    countryView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}
