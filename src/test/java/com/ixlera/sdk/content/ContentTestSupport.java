package com.ixlera.sdk.content;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.core.net.IDataApiCall;
import com.ixlera.sdk.error.ApiError;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ixlera.sdk.core.Ixlera;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs a content call as a host does and waits on the main looper for its result or error; sets
 * Picasso up as a host app's merged manifest would, with the item images served from here.
 */
final class ContentTestSupport {

    /** The image URLs Picasso was asked for. */
    static final List<String> imagesAsked = Collections.synchronizedList(new ArrayList<>());

    private ContentTestSupport() {
    }

    /** Picasso, once per JVM; the items' images (https://cdn.example.com/...) come from here, not the network. */
    static synchronized void picasso() {
        if (imagesAsked.contains("set")) {
            return;
        }
        imagesAsked.add("set");
        Picasso.setSingletonInstance(new Picasso.Builder(Ixlera.getApplicationContext())
                .addRequestHandler(new RequestHandler() {
                    @Override
                    public boolean canHandleRequest(Request data) {
                        return "cdn.example.com".equals(data.uri.getHost());
                    }

                    @Override
                    public Result load(Request request, int networkPolicy) {
                        imagesAsked.add(request.uri.toString());
                        return new Result(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
                    }
                }).build());
    }

    /** The result, which must come on the main thread (a host touches its views with it). */
    static <T> T result(IDataApiCall<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<ApiError> error = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        call.execute(value -> {
            looper.set(Looper.myLooper());
            result.set(value);
        }, error::set);
        SdkTestSupport.await(() -> result.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError("call failed: " + error.get().getHttpCode() + " " + error.get().getThrowable(), error.get().getThrowable());
        }
        if (looper.get() != Looper.getMainLooper()) {
            throw new AssertionError("result delivered off the main thread");
        }
        return result.get();
    }

    static ApiError error(IDataApiCall<?> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<ApiError> error = new AtomicReference<>();
        call.execute(result::set, error::set);
        SdkTestSupport.await(() -> result.get() != null || error.get() != null);
        if (result.get() != null) {
            throw new AssertionError("call did not fail: " + result.get());
        }
        return error.get();
    }
}
