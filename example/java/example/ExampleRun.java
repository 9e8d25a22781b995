package example;

import com.ixlera.sdk.core.Ixlera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the example host app under Robolectric (the SDK's host here) and prints what each job
 * returned. Run by the README's example command against a running stubs/backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

    @Test
    public void run() {
        System.out.println("SDK started against " + Ixlera.getBaseUrl() + " for app " + Ixlera.getAppId());
    }
}
