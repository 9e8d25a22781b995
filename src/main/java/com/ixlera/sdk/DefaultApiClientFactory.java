package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide factory. Its interceptor list is fixed when getInstance first runs and is shared by
 * every client it builds.
 */
public class DefaultApiClientFactory implements ApiClientFactory {

    private static ApiClientFactory instance;
    private final List<pf.w_2> interceptors;

    private DefaultApiClientFactory(final List<pf.w_2> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * Order is kept as added: header, mobile info, then the debug-only one.
     */
    private static List<pf.w_2> createInterceptors(AccountRefreshResult tokenReceiver) {
        List<pf.w_2> interceptors = new ArrayList<>();

        // The API version and app id are read once here, so later changes do not reach clients
        // built by this factory.
        interceptors.add(new HeaderInterceptor(tokenReceiver, SdkConfig.getInstance().getApiVersion(), Ixlera.getAppId()));
        interceptors.add(new MobileInfoInterceptor());

        // Debug mode is checked only when the singleton is first built.
        if (Ixlera.getIxleraDebugMode()) {
            dg.a_2 loggingInterceptor = new dg.a_2();
            loggingInterceptor.c(dg.a_2.a_3.BODY);
            interceptors.add(loggingInterceptor);
        }
        return interceptors;
    }

    public static ApiClientFactory getInstance() {
        if (instance == null) {
            // Built lazily, with the shared client session manager as the token receiver.
            instance = new DefaultApiClientFactory(createInterceptors(ClientSessionManager2.getInstance()));
        }
        return instance;
    }

    private pf.z_2 buildHttpClient(SessionInfo sessionInfo, List<pf.w_2> customInterceptors) {
        pf.g_2 certificatePinner = buildCertificatePinner();

        pf.z_2.a_2 builder = new pf.z_2.a_2();

        for (pf.w_2 interceptor: interceptors) {
            builder.a(interceptor);
        }

        // Per-call interceptors go after the shared ones; null means none.
        if (customInterceptors != null) {
            for (pf.w_2 interceptor : customInterceptors) {
                builder.a(interceptor);
            }
        }

        return builder
                .c(sessionInfo.getCache())
                .e(sessionInfo.getConnectTimeout(), TimeUnit.SECONDS)
                .J(sessionInfo.getReadTimeout(), TimeUnit.SECONDS)
                .e(sessionInfo.getConnectTimeout(), TimeUnit.SECONDS)
                .Q(sessionInfo.getCacheDuration(), TimeUnit.SECONDS)
                .d(certificatePinner)
                .b();
    }

    // Built-in pins for the platform hosts; otherwise the configured pins for the custom base URL.
    private pf.g_2 buildCertificatePinner() {
        pf.g_2.a_2 builder = new pf.g_2.a_2();

        List<String> sslPinningPins = Ixlera.settings.sdk.getSSLPinningPin();

        // Exact string match, including scheme and trailing slash. Any other form, such as one
        // without the final slash, falls through to the configured pins.
        if (isIxleraPlatformUrl(SdkConfig.getInstance().getBaseUrl())) {
            builder.a("api.primary.example", "sha256/MyerC+GCAGg/R7Fi9zpAItZ/JI9ZDHWH2IZvxnZGS1Y=");
            builder.a("api.primary.example", "sha256/poB6UDJ96dQZPltRFqcJPwbMmNXHWUQok7ems6bv20A=");
            builder.a("api.primary.example", "sha256/07oiLyivM7OtcJ+h0Bln7AvCLVSTUK6TnImv4U+/7MI=");
            builder.a("api.secondary.example", "sha256/04K09YRiIuUlYcyKDO2iA+5ELeZQF3ChGdfFuyVHPz0=");
            builder.a("api.secondary.example", "sha256/ejL4ZCdO5H6Otpk/xd0GHMU9EazPHlQtHdGltt4Cn04=");
            builder.a("api.secondary.example", "sha256/CmYPB99FYMRicBTsNO37gQd60rK3mJnEKoREhosvmrg=");
            builder.a("api.tertiary.example", "sha256/oGHN+RTChW8ckvBVYuN+sqrP9fD4hwfrXaCBLFT5cEk=");
            builder.a("api.tertiary.example", "sha256/W0jWTrOc2I+kbDNsMgkQLpTZmSBHJLZkbD7DrxxO6w4=");
            builder.a("api.tertiary.example", "sha256/2LByhmspCdNXnDzDZdFeGlQCMKESdN0A9q1sqIoQ4iM=");
            builder.a("api.quaternary.example", "sha256/UxUaCa8yUzOJ+BwS8D45A4XK+W5Cq7Ol7L7wCdhVf1Q=");
            builder.a("api.quaternary.example", "sha256/nWD1NnlRezS0Aqu4QIjblBYaxhtYS+SucQrZD7O97B0=");
            builder.a("api.quaternary.example", "sha256/lriOyu9WY2pZOhiv3ShAIGJDigKdS+nKI6f/1clsAec=");

        } else {
            // Each configured pin is bound to the host cut from the base URL. An empty list adds
            // no pins.
            for (String sslPinningPin : sslPinningPins) {
                builder.a(SystemUtils.cutUrl(SdkConfig.getInstance().getBaseUrl()), sslPinningPin);
            }
        }
        return builder.b();
    }

    private boolean isIxleraPlatformUrl(String url) {
        return url.equals("https://api.primary.example/") ||
                url.equals("https://api.quaternary.example/") ||
                url.equals("https://api.secondary.example/") ||
                url.equals("https://api.tertiary.example/");
    }

    @Override
    public ph.t_2 createClient(SessionInfo sessionInfo, List<pf.w_2> interceptors) {
        // The given list is in addition to the factory's own interceptors, not a replacement.
        pf.z_2 client = buildHttpClient(sessionInfo, interceptors);

        return new ph.t_2.b_2()
                .g(client)
                .c(sessionInfo.getBaseUrl())
                .b(rh.a_2.f(SdkConfig.getInstance().getGson()))
                .a(qh.g_2.d())
                .e();
    }
}
