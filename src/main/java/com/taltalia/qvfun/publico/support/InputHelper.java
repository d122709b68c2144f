package com.taltalia.qvfun.publico.support;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.avidsen.easymatecam.R;

/**
 * Asks the user for one line of text in a dialog.
 */
public class InputHelper {

    public interface OnInputListener {
        /**
         * The text as typed, when the user confirms.
         */
        void onInput(String text);

        /**
         * The user cancelled, by the cancel button or by back.
         */
        void onCancel();
    }

    /**
     * Shows the dialog on the main thread, whichever thread calls. The listener gets exactly one of
     * its two calls.
     */
    public static void showInput(final Context context, final String title, final String hint,
                                 final boolean password, final OnInputListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showInput(context, title, hint, password, listener));
            return;
        }
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(hint);
        if (password) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        final boolean[] answered = {false};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(context.getString(R.string.key_general_ok), (d, which) -> {
                    answered[0] = true;
                    listener.onInput(editText.getText().toString());
                })
                .setNegativeButton(context.getString(R.string.key_general_cancel), (d, which) -> {
                    answered[0] = true;
                    listener.onCancel();
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!answered[0]) {
                answered[0] = true;
                listener.onCancel();
            }
        });
        dialog.show();
    }
}
