/*
 * Drives the SDK end to end from a single Robolectric test. After the host Application has
 * initialized the SDK, run() prints the base URL, app id and client uuid. It then issues four
 * asynchronous calls in order: a session token, an immediately sent custom event, a content
 * document and one page of promotions. Each call's success and failure callbacks both go through
 * print, which sets a shared AtomicBoolean. waitFor then pumps the main looper until that flag is
 * set, so each call finishes or times out before the next one starts.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlera.sdk.PromotionService;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.content.Content;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.model.CustomEvent;

import java.util.concurrent.atomic.AtomicBoolean;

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
        System.out.println("client uuid: " + Client.getUuid());

        AtomicBoolean done = new AtomicBoolean();
        Client.getToken().execute(token -> print(done, "anonymous session token: " + token.getRawJwt()), error -> print(done, error));
        waitFor(done);

        // The flag is cleared before each call; otherwise waitFor would return at once on the
        // previous call's true.
        done.set(false);
        Tracker.sendImmediately(new CustomEvent("example.started", "example")).execute(() -> print(done, "event sent"), error -> print(done, error));
        waitFor(done);

        done.set(false);
        Content.getDocument("welcome-note").execute(document -> print(done, "document welcome-note: " + document), error -> print(done, error));
        waitFor(done);

        done.set(false);
        // This call returns a subscribable stream rather than an execute-style job, so its raw
        // throwable is wrapped in ApiError to get the same "failed:" line from print.
        PromotionService.getInstance().getPromotions(null, null, 10, 1, true, null)
                .subscribe(promotions -> print(done, "promotions: " + promotions.getData().size()), error -> print(done, new ApiError(error)));
        waitFor(done);
    }

    private static void print(AtomicBoolean done, Object result) {
        if (result instanceof ApiError) {
            ApiError error = (ApiError) result;
            result = "failed: " + error.getErrorType() + " " + error.getHttpCode();
        }
        System.out.println(result);
        done.set(true);
    }

    /** Results come back on the main thread, which Robolectric runs when its looper is idled. */
    private static void waitFor(AtomicBoolean done) {
        // Gives up after 500 rounds of idling plus a 20 ms sleep, at least ten seconds of
        // sleeping, whether or not a result arrived; an interrupt ends the wait at once.
        for (int i = 0; i < 500 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
