package example;

import android.app.Application;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.HostApplicationType;
import com.ixlera.sdk.core.types.enums.MessagingServiceType;

/**
 * A host app: it starts the SDK from its Application, pointing it at the back end named by the
 * system property ixlera.baseUrl (stubs/backend's URL).
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Robolectric reads the library's manifest, which has no label; a host app's has one.
        getApplicationInfo().nonLocalizedLabel = "Example";
        Ixlera.init(this, "example-app", "example-client-api-key", System.getProperty("ixlera.baseUrl", "http://127.0.0.1:8080/"),
                "example-salt", false, MessagingServiceType.GMS, HostApplicationType.NATIVE,
                () -> System.out.println("SDK asks for push registration"));
    }
}
