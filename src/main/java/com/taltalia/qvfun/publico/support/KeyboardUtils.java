package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入检查（账号、密码、邮箱、手机号的格式）和软键盘
 */
public class KeyboardUtils {

    /**
     * Letters, digits and '_'.
     */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]+$");
    /**
     * Printable ASCII without blanks.
     */
    private static final Pattern ACCOUNT_PASSWORD = Pattern.compile("^[\\x21-\\x7E]+$");
    /**
     * A camera's password: letters and digits only.
     */
    private static final Pattern DEVICE_PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");
    /**
     * 5 to 15 digits.
     */
    private static final Pattern PHONE = Pattern.compile("^[0-9]{5,15}$");

    public static boolean isUsernameValid(String username) {
        return !TextUtils.isEmpty(username) && USERNAME.matcher(username).matches();
    }

    /**
     * Account password format (its length is checked by the caller).
     */
    public static boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && ACCOUNT_PASSWORD.matcher(password).matches();
    }

    /**
     * Camera password format.
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && DEVICE_PASSWORD.matcher(password).matches();
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPhoneValid(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showSoftInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
