/*
 * Gives the Client tests a shared harness built on the SDK and its backend stub. start() sets an
 * ANDROID_ID, starts the SDK and registers a listener that appends each sign-in and sign-out to
 * the shared states list. ok, fails, data and failsData run an SDK call through its callbacks and
 * block in SdkTestSupport.await until a callback has stored a result. Each then asserts success or
 * failure. stub() reads the auth routes' state so tests can check what the server received and
 * stored. Tests call start() first, since the SDK and the listener are set up there.
 */
package com.ixlera.sdk.client;

import android.provider.Settings;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.model.listener.OnClientStateChangeListener;
import com.ixlera.sdk.core.net.IApiCall;
import com.ixlera.sdk.core.net.IDataApiCall;
import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.error.ApiError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

import stub.backend.AuthRoutes;

/** What the Client tests share: running the SDK's calls as a host does and reading the stub's state. */
abstract class ClientCalls {

    /**
     * Counter used only by uniqueEmail, so that each address it makes differs within a run.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** Every state change the host's listener was told of: "in", or the sign-out reason. */
    static final List<Object> states = new CopyOnWriteArrayList<>();

    /**
     * Each call registers the listener again on the started SDK, and the static states list is not
     * emptied here, so tests clear it themselves before the changes they check.
     */
    static void start() {
        // A device has an ANDROID_ID; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        SdkTestSupport.startSdk();
        // The listener stores the string "in" for a sign-in and the enum reason for a sign-out, so
        // tests can compare states to List.of("in") or a list of reasons.
        Client.setOnClientStateChangeListener(new OnClientStateChangeListener() {
            @Override
            public void onClientSignedIn() {
                states.add("in");
            }

            @Override
            public void onClientSignedOut(ClientSessionEndReason reason) {
                states.add(reason);
            }
        });
    }

    static AuthRoutes.State stub() {
        return AuthRoutes.state(SdkTestSupport.backend());
    }

    static String uniqueEmail() {
        return "client" + NEXT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /**
     * On failure the AssertionError carries the HTTP code and message from describe, with the
     * error's throwable as the cause.
     */
    static void ok(IApiCall call) {
        ApiError error = run(call);
        if (error != null) {
            throw new AssertionError("call failed: " + describe(error), error.getThrowable());
        }
    }

    static ApiError fails(IApiCall call) {
        ApiError error = run(call);
        if (error == null) {
            throw new AssertionError("call succeeded");
        }
        return error;
    }

    static <T> T data(IDataApiCall<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        // The success value is wrapped in a one-element array, so a null result still leaves a
        // non-null marker and the await can end. Storing the bare value would leave a null success
        // indistinguishable from no answer yet.
        call.execute(value -> result.set(new Object[]{value}), error -> result.set(error));
        SdkTestSupport.await(() -> result.get() != null);
        if (result.get() instanceof ApiError) {
            ApiError error = (ApiError) result.get();
            throw new AssertionError("call failed: " + describe(error), error.getThrowable());
        }
        // The unchecked cast is sound because only the success callback stores an Object[], and it
        // holds the call's own T.
        @SuppressWarnings("unchecked") T value = (T) ((Object[]) result.get())[0];
        return value;
    }

    static ApiError failsData(IDataApiCall<?> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Only the kind of outcome matters here, so success stores a plain marker string instead
        // of the value.
        call.execute(value -> result.set("success"), error -> result.set(error));
        SdkTestSupport.await(() -> result.get() != null);
        if (!(result.get() instanceof ApiError)) {
            throw new AssertionError("call succeeded");
        }
        return (ApiError) result.get();
    }

    /**
     * Shared by ok and fails: it returns null when the success callback fired and the ApiError
     * otherwise, after waiting for either one.
     */
    private static ApiError run(IApiCall call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.execute(() -> result.set("success"), error -> result.set(error));
        SdkTestSupport.await(() -> result.get() != null);
        return result.get() instanceof ApiError ? (ApiError) result.get() : null;
    }

    /**
     * Builds text such as "404 <body message>". When there is no error body it falls back to the
     * throwable's string, which is "null" if that is absent too.
     */
    static String describe(ApiError error) {
        return error.getHttpCode() + " " + (error.getErrorBody() != null ? error.getErrorBody().getMessage()
                : String.valueOf(error.getThrowable()));
    }
}
