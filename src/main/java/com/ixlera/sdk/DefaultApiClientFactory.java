/*
 * Builds Retrofit clients on top of OkHttp clients whose interceptors and certificate pins come
 * from SDK settings. A lazily created single factory holds the shared interceptors: headers,
 * mobile info and, in debug mode, body logging. Each createClient call builds a fresh OkHttp
 * client with the shared interceptors first, then the caller's own. It takes timeouts and cache
 * from the given SessionInfo and pins certificates according to the SDK base URL. Retrofit then
 * uses the SDK's Gson and an RxJava 3 call adapter.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DefaultApiClientFactory implements ApiClientFactory {

    private static ApiClientFactory instance;
    private final List<Interceptor> interceptors;

    private DefaultApiClientFactory(final List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * The list is fixed when the single factory is first created, so a later change to debug mode
     * does not add or remove the logging interceptor.
     */
    private static List<Interceptor> createInterceptors(AccountRefreshResult tokenReceiver) {
        List<Interceptor> interceptors = new ArrayList<>();

        interceptors.add(new HeaderInterceptor(tokenReceiver, SdkConfig.getInstance().getApiVersion(), Ixlera.getAppId()));
        interceptors.add(new MobileInfoInterceptor());

        // BODY level logs full request and response bodies, so it is added only in debug mode.
        if (Ixlera.getIxleraDebugMode()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptors.add(loggingInterceptor);
        }
        return interceptors;
    }

    public static ApiClientFactory getInstance() {
        if (instance == null) {
            instance = new DefaultApiClientFactory(createInterceptors(ClientSessionManager2.getInstance()));
        }
        return instance;
    }

    private OkHttpClient buildHttpClient(SessionInfo sessionInfo, List<Interceptor> customInterceptors) {
        CertificatePinner certificatePinner = buildCertificatePinner();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Shared interceptors are added before the caller's, so they run first in OkHttp's
        // application chain. A null custom list is allowed.
        for (Interceptor interceptor: interceptors) {
            builder.addInterceptor(interceptor);
        }

        if (customInterceptors != null) {
            for (Interceptor interceptor : customInterceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        // All timeouts are read as seconds, which is 60 each with SdkConfig. SdkConfig's cache is
        // null, which OkHttp treats as no response cache.
        return builder
                .cache(sessionInfo.getCache())
                .connectTimeout(sessionInfo.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(sessionInfo.getReadTimeout(), TimeUnit.SECONDS)
                .connectTimeout(sessionInfo.getConnectTimeout(), TimeUnit.SECONDS)
                .writeTimeout(sessionInfo.getWriteTimeout(), TimeUnit.SECONDS)
                .certificatePinner(certificatePinner)
                .build();
    }

    // Built-in pins for the platform hosts; otherwise the configured pins for the custom base URL.
    private CertificatePinner buildCertificatePinner() {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();

        // The configured pins are used only in the custom-URL branch. Each one is added for the
        // host of the base URL.
        List<String> sslPinningPins = Ixlera.settings.sdk.getSSLPinningPin();

        // The decision uses SdkConfig's base URL, not the SessionInfo passed to createClient.
        if (isIxleraPlatformUrl(SdkConfig.getInstance().getBaseUrl())) {
            // Each platform host gets three pins. OkHttp accepts a connection when the server's
            // chain matches any one pin for that host.
            builder.add("api.primary.example", "sha256/MyerC+GCAGg/R7Fi9zpAItZ/JI9ZDHWH2IZvxnZGS1Y=");
            builder.add("api.primary.example", "sha256/poB6UDJ96dQZPltRFqcJPwbMmNXHWUQok7ems6bv20A=");
            builder.add("api.primary.example", "sha256/07oiLyivM7OtcJ+h0Bln7AvCLVSTUK6TnImv4U+/7MI=");
            builder.add("api.secondary.example", "sha256/04K09YRiIuUlYcyKDO2iA+5ELeZQF3ChGdfFuyVHPz0=");
            builder.add("api.secondary.example", "sha256/ejL4ZCdO5H6Otpk/xd0GHMU9EazPHlQtHdGltt4Cn04=");
            builder.add("api.secondary.example", "sha256/CmYPB99FYMRicBTsNO37gQd60rK3mJnEKoREhosvmrg=");
            builder.add("api.tertiary.example", "sha256/oGHN+RTChW8ckvBVYuN+sqrP9fD4hwfrXaCBLFT5cEk=");
            builder.add("api.tertiary.example", "sha256/W0jWTrOc2I+kbDNsMgkQLpTZmSBHJLZkbD7DrxxO6w4=");
            builder.add("api.tertiary.example", "sha256/2LByhmspCdNXnDzDZdFeGlQCMKESdN0A9q1sqIoQ4iM=");
            builder.add("api.quaternary.example", "sha256/UxUaCa8yUzOJ+BwS8D45A4XK+W5Cq7Ol7L7wCdhVf1Q=");
            builder.add("api.quaternary.example", "sha256/nWD1NnlRezS0Aqu4QIjblBYaxhtYS+SucQrZD7O97B0=");
            builder.add("api.quaternary.example", "sha256/lriOyu9WY2pZOhiv3ShAIGJDigKdS+nKI6f/1clsAec=");

        } else {
            // An empty configured list leaves the pinner empty, so no host is pinned.
            for (String sslPinningPin : sslPinningPins) {
                builder.add(SystemUtils.hostOf(SdkConfig.getInstance().getBaseUrl()), sslPinningPin);
            }
        }
        return builder.build();
    }

    /**
     * This is an exact string match that includes the trailing slash. A platform host written
     * without the slash, or with a path, counts as custom.
     */
    private boolean isIxleraPlatformUrl(String url) {
        return url.equals("https://api.primary.example/") ||
                url.equals("https://api.quaternary.example/") ||
                url.equals("https://api.secondary.example/") ||
                url.equals("https://api.tertiary.example/");
    }

    @Override
    public Retrofit createClient(SessionInfo sessionInfo, List<Interceptor> interceptors) {
        OkHttpClient client = buildHttpClient(sessionInfo, interceptors);

        // The Retrofit base URL comes from the given SessionInfo, and Retrofit requires it to end
        // in '/'.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(sessionInfo.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(SdkConfig.getInstance().getGson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
