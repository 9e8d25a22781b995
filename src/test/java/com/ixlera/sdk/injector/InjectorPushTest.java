/*
 * Exercises Injector's push entry points with payload maps shaped the way a host's messaging
 * service hands them over. Covered are the classification predicates, decryption against the key
 * registered with the stub back end, notification display and open reporting, requests to register
 * again when encryption changes, and parsing and running of silent commands. payload() is the
 * shared builder that the banner tests also use, and awaitEvents() and events() read tracked
 * events back from the stub back end. The SDK is started before every test.
 */
package com.ixlera.sdk.injector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlera.sdk.PushCryptoParams;
import com.ixlera.sdk.PushSettingsSync;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.injector.callback.OnNotificationListener;
import com.ixlera.sdk.injector.net.model.push.notification.SimpleNotification;
import com.ixlera.sdk.injector.ui.NotificationOpenActivity;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import stub.backend.AuthRoutes;
import stub.backend.EventRoutes;

/**
 * Push payloads as a host's messaging service hands them over: recognition, decryption,
 * notifications and silent commands.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectorPushTest {

    /** Target of the SDK silent command below: records its arguments. */
    public static final class Command {
        /**
         * Static, so it gathers the calls made through the SDK command; the silent-command test
         * expects it empty before the SDK command and holding one entry after.
         */
        static final List<Object> calls = new ArrayList<>();

        /**
         * The three parameters match the method_parameters of the test's command content, taken in
         * index order.
         */
        public static void run(String name, int count, boolean flag) {
            calls.add(name + "/" + count + "/" + flag);
        }
    }

    private static final String SIMPLE_CONTENT = "{\"title\":\"Spring sale\",\"body\":\"Everything 20% off\"}";

    @Before
    public void start() {
        SdkTestSupport.startSdk();
    }

    /**
     * Returns a mutable map so that callers can overwrite or remove keys; the issuer "ixlera" is
     * what the predicates below require.
     */
    static Map<String, String> payload(String contentType, String content) {
        Map<String, String> payload = new HashMap<>();
        payload.put("issuer", "ixlera");
        payload.put("content_type", contentType);
        payload.put("message_type", "notification");
        payload.put("content", content);
        return payload;
    }

    @Test
    public void eachPayloadKindIsRecognisedAndAForeignOneIsNot() {
        Map<String, String> simple = payload("simple_push", SIMPLE_CONTENT);
        Map<String, String> banner = payload("template_banner", "{}");
        Map<String, String> command = payload("silent_command", "{}");
        Map<String, String> sdkCommand = payload("silent_sdk_command", "{}");
        // The "encrypted" flag alone makes isPushEncrypted true; the content is not read for that
        // check.
        Map<String, String> encrypted = payload("simple_push", "AAAA");
        encrypted.put("encrypted", "true");
        // Differs from simple only in its issuer, and every predicate and handlePushPayload reject
        // it, so all of them depend on the issuer.
        Map<String, String> foreign = new HashMap<>(simple);
        foreign.put("issuer", "other");

        assertTrue(Injector.isIxleraPush(simple) && Injector.isIxleraSimplePush(simple));
        assertFalse(Injector.isIxleraBanner(simple) || Injector.isPushEncrypted(simple) || Injector.isSilentCommand(simple));
        assertTrue(Injector.isIxleraBanner(banner) && !Injector.isIxleraSimplePush(banner));
        assertTrue(Injector.isPushEncrypted(encrypted));
        assertTrue(Injector.isSilentCommand(command) && !Injector.isSilentCommandSdk(command));
        assertTrue(Injector.isSilentCommand(sdkCommand) && Injector.isSilentCommandSdk(sdkCommand));
        assertFalse(Injector.isIxleraPush(foreign) || Injector.isIxleraSimplePush(foreign) || Injector.isIxleraBanner(foreign)
                || Injector.isPushEncrypted(foreign) || Injector.isSilentCommand(foreign) || Injector.isSilentCommandSdk(foreign));
        assertFalse(Injector.handlePushPayload(foreign));
        // A payload that is not a silent command gives no command.
        assertNull(Injector.getSilentCommand(simple));
    }

    @Test
    public void aPayloadEncryptedToTheRegisteredKeyDecryptsAndAnotherGivesNone() throws Exception {
        // A device has an ANDROID_ID; Robolectric's has none until one is set.
        Settings.Secure.putString(Ixlera.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        AtomicReference<String> registered = new AtomicReference<>();
        // Encryption is on only while registering, so the registration sends a public key; the
        // finally block switches it off again even if the call throws.
        Ixlera.settings.notifications.setEncryption(true);
        try {
            Client.registerForPush("device-token").execute(() -> registered.set("ok"), error -> registered.set("error " + error.getHttpCode()));
        } finally {
            Ixlera.settings.notifications.setEncryption(false);
        }
        SdkTestSupport.await(() -> registered.get() != null);
        assertEquals("ok", registered.get());
        List<JsonObject> devices = AuthRoutes.state(SdkTestSupport.backend()).linkedDevices.get(Client.getUuid());
        // The last linked device is the one just registered, and its public key is what the
        // payload is encrypted to.
        String publicKey = devices.get(devices.size() - 1).get("publicKey").getAsString();

        // The encrypted payload keeps only the issuer and the flag outside, because content_type
        // and message_type travel inside the ciphertext.
        Map<String, String> encrypted = payload("simple_push", null);
        encrypted.remove("content_type");
        encrypted.remove("message_type");
        encrypted.put("encrypted", "true");
        encrypted.put("content", encrypt(publicKey,
                "{\"content_type\":\"simple_push\",\"message_type\":\"notification\",\"content\":" + new Gson().toJson(SIMPLE_CONTENT) + "}"));

        Map<String, String> plain = Injector.decryptPushPayload(encrypted);
        Map<String, String> expected = payload("simple_push", SIMPLE_CONTENT);
        // The decrypted map equals the plain builder output: the issuer is kept, the inner fields
        // are lifted out, and the encrypted key is gone.
        assertEquals(expected, plain);
        assertTrue(Injector.isIxleraSimplePush(plain));

        // Bytes not produced for this key make decryptPushPayload return null and
        // handlePushPayload return false, and a push.decryptionFailed event is tracked.
        encrypted.put("content", Base64.encodeToString("not for this key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        assertNull(Injector.decryptPushPayload(encrypted));
        assertFalse(Injector.handlePushPayload(encrypted));
        awaitEvents("push.decryptionFailed");
    }

    @Test
    public void turningEncryptionOnOrOffAsksTheHostToRegisterForPushAgain() {
        AtomicInteger asked = SdkTestSupport.pushRegistrationsAsked;
        // The first apply settles whatever state earlier tests left, so the baseline is taken
        // after it.
        new PushSettingsSync().applySettings();
        int before = asked.get();

        new PushSettingsSync().applySettings();
        // Applying unchanged settings does not ask the host again, while each change of the
        // encryption setting, on or off, asks once.
        assertEquals("unchanged", before, asked.get());
        Ixlera.settings.notifications.setEncryption(true);
        try {
            new PushSettingsSync().applySettings();
            assertEquals("turned on", before + 1, asked.get());
            new PushSettingsSync().applySettings();
            assertEquals(before + 1, asked.get());
        } finally {
            Ixlera.settings.notifications.setEncryption(false);
        }
        new PushSettingsSync().applySettings();
        assertEquals("turned off", before + 2, asked.get());
    }

    /**
     * Flushes the tracker and waits until the back end has stored an event of the action for the
     * client (the tracker drops an event equal to one still queued).
     */
    static List<JsonObject> awaitEvents(String action) {
        // Flushing first sends events still queued in the tracker.
        Tracker.flush();
        SdkTestSupport.await(() -> !events(action).isEmpty());
        return events(action);
    }

    /** The events of this action the back end has stored for the client. */
    static List<JsonObject> events(String action) {
        List<JsonObject> found = new ArrayList<>();
        // Iterates a copy because the back end may add events while the loop runs.
        for (JsonObject event : new ArrayList<>(EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid()))) {
            if (event.get("action").getAsString().equals(action)) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void aSimplePushShowsANotificationThatOpensTheAppAndReportsTheOpen() {
        final List<String> told = new ArrayList<>();
        Injector.setOnNotificationListener(new OnNotificationListener() {
            @Override
            public void onNotificationShown(SimpleNotification notification, Map<String, String> payload) {
                told.add("shown " + notification.getTitle());
            }

            @Override
            public void onNotificationOpened(SimpleNotification notification, Map<String, String> payload) {
                told.add("opened " + notification.getBody() + " " + payload.get("content_type"));
            }
        });
        Bundle bundle = new Bundle();
        Map<String, String> payload = payload("simple_push", SIMPLE_CONTENT);
        // The campaign's hash_id is what the push.open event reports as params.id.
        payload.put("campaign", "{\"hash_id\":\"push-spring-sale\",\"title\":\"Spring sale\",\"type\":\"SIMPLE_PUSH\",\"variant_id\":3}");
        // Goes through the Bundle overload of handlePushPayload, as a messaging service would
        // deliver the data.
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        assertTrue(Injector.handlePushPayload(bundle));

        Context context = Ixlera.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Showing the notification creates the SDK's notification channel, and the notification is
        // posted on it.
        assertNotNull(manager.getNotificationChannel(InjectorImpl.NOTIFICATION_CHANNEL_ID));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(InjectorImpl.NOTIFICATION_CHANNEL_ID, notification.getChannelId());
        assertEquals("Spring sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Everything 20% off", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent opens NotificationOpenActivity, which finishes in create after
        // telling the listener and tracking the open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationOpenActivity.class.getName(), open.getComponent().getClassName());
        NotificationOpenActivity activity = Robolectric.buildActivity(NotificationOpenActivity.class, open).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("shown Spring sale", "opened Everything 20% off simple_push"), told);
        assertEquals("push-spring-sale", awaitEvents("push.open").get(0).getAsJsonObject("params").get("id").getAsString());

        Injector.removeNotificationListener();
        // Without a listener the push is still handled, and told keeps its two entries.
        assertTrue(Injector.handlePushPayload(payload("simple_push", SIMPLE_CONTENT)));
        assertEquals(2, told.size());
    }

    @Test
    public void silentCommandsAreParsedInIndexOrderAndSdkOnesAreCarriedOut() {
        // The parameters are listed out of order; sorting by index gives "sync", 7, true, which
        // the command records as "sync/7/true".
        String content = "{\"class_name\":\"" + Command.class.getName() + "\",\"method_name\":\"run\",\"method_parameters\":["
                + "{\"index\":2,\"type\":\"boolean\",\"value\":\"true\"},"
                + "{\"index\":0,\"type\":\"java.lang.String\",\"value\":\"sync\"},"
                + "{\"index\":1,\"type\":\"int\",\"value\":\"7\"}]}";

        SilentCommand command = Injector.getSilentCommand(payload("silent_command", content));
        assertEquals(Command.class.getName(), command.getClassName());
        assertEquals("run", command.getMethodName());
        List<MethodParameter> parameters = command.getMethodParameterList();
        assertEquals("java.lang.String", parameters.get(0).getType());
        assertEquals("int", parameters.get(1).getType());
        assertEquals("true", parameters.get(2).getValue());
        // A plain silent_command is left to the host: handlePushPayload returns false and nothing
        // is invoked.
        assertFalse("a host's command is left to the host", Injector.handlePushPayload(payload("silent_command", content)));
        assertTrue(Command.calls.isEmpty());

        assertTrue(Injector.handlePushPayload(payload("silent_sdk_command", content)));
        assertEquals(List.of("sync/7/true"), Command.calls);

        // A command is null without a class name, or when a parameter has no type.
        assertNull("no class name", Injector.getSilentCommand(payload("silent_command", "{\"method_name\":\"run\"}")));
        assertNull("parameter without type", Injector.getSilentCommand(payload("silent_command",
                "{\"class_name\":\"a.B\",\"method_name\":\"run\",\"method_parameters\":[{\"index\":0,\"value\":\"1\"}]}")));
        // A silent_sdk_command naming a class outside the SDK is not run and returns false.
        assertFalse("outside the SDK", Injector.handlePushPayload(payload("silent_sdk_command",
                "{\"class_name\":\"java.lang.System\",\"method_name\":\"gc\"}")));
    }

    private static String encrypt(String publicKey, String plain) throws Exception {
        // Decodes the Base64 X.509 public key with the EC algorithm from PushCryptoParams and
        // encrypts with its ECIES cipher through BouncyCastle; NO_WRAP keeps the result on one
        // line for the payload string.
        PublicKey key = KeyFactory.getInstance(PushCryptoParams.getEcAlgorithm())
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(PushCryptoParams.getEciesAlgorithm(), new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

}
