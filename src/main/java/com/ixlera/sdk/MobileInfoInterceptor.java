package com.ixlera.sdk;

import android.os.Build;

import pf.b0_2;
import pf.d0_2;

public class MobileInfoInterceptor implements pf.w_2 {
    private final String mobileInfo;

    /**
     * The string is built once per interceptor. ';' joins as text because the left operand is
     * already a String. Example: "android;33;<incremental>;13;<model>;<manufacturer>;5.7.1".
     */
    public MobileInfoInterceptor() {
        mobileInfo = "android" + ';' +
                Build.VERSION.SDK_INT + ';' +
                Build.VERSION.INCREMENTAL + ';' +
                Build.VERSION.RELEASE + ';' +
                Build.MODEL + ';' +
                Build.MANUFACTURER + ';' +
                "5.7.1";
    }

    /**
     * Sets the Mobile-Info header on every request handled by intercept.
     */
    private b0_2 addMobileInfo(b0_2 request) {
        return request.i()
                .e("Mobile-Info", mobileInfo)
                .a();
    }

    @Override
    public d0_2 intercept(pf.w_2.a_2 chain) {
        return chain.a(addMobileInfo(chain.m()));
    }
}
