/*
 * Watches a password field that may be prefilled with a mask. As soon as its text starts with the
 * nine-character mask placeholder, it clears both the field and the password saved in AppSettings,
 * then detaches itself, so it acts at most once.
 */
package app.user.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taltalia.qvfun.publico.support.AppSettings;

public class PasswordMaskWatcher implements TextWatcher {
    private EditText editText;

    public PasswordMaskWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 以掩码占位符开头时清空输入与保存的密码
        if (s != null && s.toString().startsWith("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")) {
            // setText("") calls onTextChanged again with empty text, which does not match the
            // mask, so there is no loop before the listener is removed.
            editText.setText("");
            AppSettings.getInstance().setPassword("");
            editText.removeTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
