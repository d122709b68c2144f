package com.taltalia.qvfun.publico.support;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.ObservableEmitter;

/**
 * 把云端应答头交给Observable：结果0发出0并完成，其它结果作为带该错误码的ExtError
 */
public class ResponseHelper {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dispatch(QvRespHeader header, ObservableEmitter emitter) {
        if (emitter.isDisposed()) return;
        if (header == null) {
            EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, ErrorMessageHelper.CODE_UNKNOWN));
            return;
        }
        int result = header.getResult();
        if (result == 0) {
            emitter.onNext(0);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, result));
        }
    }
}
