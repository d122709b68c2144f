/*
 * Opens an input dialog through InputHelper with the auth-code title and hint, then forwards
 * either the entered text or the cancel. promptAuthCode takes InputHelper's listener directly, and
 * requestAuthCode adapts an OnAuthCodeListener to it. A null context is ignored, and then no
 * callback fires.
 */
package com.taltalia.qvfun.publico.support;

import android.content.Context;

import com.avidsen.easymatecam.R;

/**
 * Asks the user for a camera's verification code (auth code), e.g. when binding was refused for
 * a wrong one.
 */
public class AuthCodeHelper {

    public interface Callback extends InputHelper.OnInputListener {
    }

    public interface OnAuthCodeListener {
        void onAuthCode(String authCode);

        void onCancel();
    }

    private AuthCodeHelper() {
    }

    private static class SingletonHolder {
        private static final AuthCodeHelper INSTANCE = new AuthCodeHelper();
    }

    public static AuthCodeHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void promptAuthCode(Context context, InputHelper.OnInputListener callback) {
        if (context == null) return;
        // The fourth argument, true, is passed through to InputHelper, which decides what it
        // means.
        InputHelper.showInput(context, context.getString(R.string.key_device_input_auth_code),
                context.getString(R.string.key_device_input_auth_code_hint), true, callback);
    }

    public void requestAuthCode(Context context, final OnAuthCodeListener listener) {
        // The anonymous Callback only forwards calls, so exactly one of onAuthCode or onCancel
        // reaches the listener for each answer the dialog gives.
        promptAuthCode(context, new Callback() {
            @Override
            public void onInput(String text) {
                // The text is handed on unchanged, with no trimming or empty check.
                listener.onAuthCode(text);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
