package com.ixlera.sdk.promotions;

import com.ixlera.sdk.SdkTestSupport;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.HttpException;

/** Runs a PromotionService call as a host would (subscribe, let the main looper run) and gives its outcome. */
final class PromotionCalls {

    private PromotionCalls() {
    }

    static Object outcome(Observable<?> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.subscribe(out::set, out::set);
        SdkTestSupport.await(() -> out.get() != null);
        return out.get();
    }

    @SuppressWarnings("unchecked")
    static <T> T result(Observable<T> call) {
        Object out = outcome(call);
        if (out instanceof Throwable) throw new AssertionError("call failed", (Throwable) out);
        return (T) out;
    }

    /** The HTTP status the back end refused the call with. */
    static int refusal(Observable<?> call) {
        Object out = outcome(call);
        if (!(out instanceof HttpException)) throw new AssertionError("expected an HTTP refusal, got " + out);
        return ((HttpException) out).code();
    }
}
