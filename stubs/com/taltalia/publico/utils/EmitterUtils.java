/*
 * Stand-in for the camera maker's SDK: hands errors to an Rx emitter, carrying a result code.
 */
package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

public class EmitterUtils {

    /** An error with the result code of the failed call. */
    public static class ExtError extends Exception {
        private final int code;

        public ExtError(String api, String msg, int code) {
            super(msg != null ? msg : String.valueOf(code));
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public EmitterUtils() {
    }

    /** Passes the error on unless the emitter is already disposed. */
    public static <T> void onError(ObservableEmitter<T> emitter, Throwable error) {
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onError(error);
        }
    }

    /** Passes a failed result code on as an ExtError. */
    public static <T> void onError(ObservableEmitter<T> emitter, int code) {
        onError(emitter, new ExtError(null, String.valueOf(code), code));
    }
}
