/*
 * An OkHttp interceptor that adds a Mobile-Info header to every request passing through it.
 */
package com.ixlera.sdk;

import android.os.Build;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import java.io.IOException;

public class MobileInfoInterceptor implements Interceptor {
    private final String mobileInfo;

    public MobileInfoInterceptor() {
        // Built once per interceptor from the platform name, SDK level, incremental build,
        // release, model, manufacturer and a fixed trailing value, joined by semicolons.
        mobileInfo = "android" + ';' +
                Build.VERSION.SDK_INT + ';' +
                Build.VERSION.INCREMENTAL + ';' +
                Build.VERSION.RELEASE + ';' +
                Build.MODEL + ';' +
                Build.MANUFACTURER + ';' +
                "5.7.1";
    }

    private Request addMobileInfo(Request request) {
        // header() replaces any existing Mobile-Info value instead of adding a second one.
        return request.newBuilder()
                .header("Mobile-Info", mobileInfo)
                .build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(addMobileInfo(chain.request()));
    }
}
