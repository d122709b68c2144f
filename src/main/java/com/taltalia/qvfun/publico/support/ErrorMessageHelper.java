/*
 * Maps any Throwable to an ExtError with an int code, and turns a code into a localized message.
 * The negative codes defined here stand for network, timeout and unknown failures; any other code
 * is shown through base_error_code with the number filled in.
 */
package com.taltalia.qvfun.publico.support;

import android.content.Context;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.EmitterUtils;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 错误提示文字：由请求错误（错误码）得到给用户看的提示
 */
public class ErrorMessageHelper {

    /**
     * Code given to failures that carry no code of their own.
     */
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_NETWORK = -2;
    public static final int CODE_TIMEOUT = -3;

    /**
     * The error as an ExtError: an ExtError as it is, else one whose code tells the kind of
     * failure.
     */
    public static EmitterUtils.ExtError toExtError(Throwable e) {
        if (e instanceof EmitterUtils.ExtError) {
            return (EmitterUtils.ExtError) e;
        }
        int code = CODE_UNKNOWN;
        if (e instanceof TimeoutException) {
            code = CODE_TIMEOUT;
        } else if (e instanceof IOException) {
            code = CODE_NETWORK;
        } else if (e != null && e.getMessage() != null) {
            // a bare Exception whose message is the numeric result code
            try {
                // For example, new Exception(" 12 ") gives code 12 after trimming, and a
                // non-numeric message keeps CODE_UNKNOWN. A parsed -2 would show the network text.
                code = Integer.parseInt(e.getMessage().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // The original Throwable is not attached; only its message and the derived code are kept.
        return new EmitterUtils.ExtError(null, e == null ? null : e.getMessage(), code);
    }

    public static String getErrorMessage(Context context, EmitterUtils.ExtError error) {
        // A null error shows the unknown-error text.
        int code = error == null ? CODE_UNKNOWN : error.getCode();
        return getErrorMessage(context, code);
    }

    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case CODE_NETWORK:
                return context.getString(R.string.base_error_network);
            case CODE_TIMEOUT:
                return context.getString(R.string.base_error_timeout);
            case CODE_UNKNOWN:
                return context.getString(R.string.base_error_unknown);
            default:
                return context.getString(R.string.base_error_code, code);
        }
    }
}
