/*
 * The input is read out through two getters, and onAuthCodeSent is the single callback that
 * reports the send.
 */
package app.user.api;

import lib.mvp.base.contract.IView;

/**
 * View contract: the phone number and country code typed, told when the auth code was sent.
 */
public interface SignUpAuthCodeViewApi extends IView {
    String getCountryCode();
    void onAuthCodeSent();
    String getPhoneNumber();
}
