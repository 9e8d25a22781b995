package com.ixlera.sdk.injector.inapp;

import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;
import com.ixlera.sdk.injector.Injector;
import com.ixlera.sdk.injector.inapp.persistence.InAppStorageManager;

import android.app.Activity;

import org.robolectric.Robolectric;

import stub.backend.EventRoutes;
import stub.backend.InAppRoutes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** What the in-app tests share: a host listener that records its calls, and what the SDK sent the back end. */
public final class InAppTestSupport {

    private InAppTestSupport() {
    }

    /** A host's listener that writes down each call; it lets every message show. */
    public static class Recorder implements OnInAppListener {
        public final List<InAppMessageData> asked = new CopyOnWriteArrayList<>();
        public final List<InAppMessageData> shown = new CopyOnWriteArrayList<>();
        public final List<InAppMessageData> dismissed = new CopyOnWriteArrayList<>();
        public final List<InAppMessageData> contextAsked = new CopyOnWriteArrayList<>();
        public final List<String> customActions = new CopyOnWriteArrayList<>();
        public final List<String> urls = new CopyOnWriteArrayList<>();
        public final List<String> deepLinks = new CopyOnWriteArrayList<>();
        public volatile HashMap<String, Object> context;

        public HashMap<String, Object> onContextFromAppRequired(InAppMessageData data) {
            contextAsked.add(data);
            return context;
        }

        public boolean shouldShow(InAppMessageData data) {
            return asked.add(data);
        }

        public void onShown(InAppMessageData data) {
            shown.add(data);
        }

        public void onDismissed(InAppMessageData data) {
            dismissed.add(data);
        }

        public void onCustomAction(String name, HashMap<String, Object> params, InAppMessageData data) {
            customActions.add(name + " " + params);
        }

        public void onHandledOpenUrl(InAppMessageData data) {
            urls.add(data.getUrl());
        }

        public void onHandledOpenDeepLink(InAppMessageData data) {
            deepLinks.add(data.getDeepLink());
        }
    }

    /** The events the back end stored for the client, in the order they came. */
    private static List<JsonObject> stored() {
        synchronized (EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid())) {
            return new ArrayList<>(EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid()));
        }
    }

    /** The first event sent with the action (and for the campaign, when given); waits for it. */
    public static JsonObject sent(String action, String campaignHash) {
        return sent(action, "id", campaignHash, 1);
    }

    /** The n-th event sent with the action and, when given, the param's value; waits for it. */
    public static JsonObject sent(String action, String param, String value, int n) {
        List<JsonObject> found = new ArrayList<>();
        long[] flushed = {0};
        SdkTestSupport.await(() -> {
            if (System.currentTimeMillis() > flushed[0] + 1000) {
                Tracker.flush();
                flushed[0] = System.currentTimeMillis();
            }
            found.clear();
            for (JsonObject event : stored()) {
                JsonObject params = event.getAsJsonObject("params");
                if (event.get("action").getAsString().equals(action)
                        && (value == null || params.has(param) && params.get(param).getAsString().equals(value))) {
                    found.add(event);
                }
            }
            return found.size() >= n;
        });
        return found.get(n - 1);
    }

    /** Starts the SDK with the listener, opens an activity and waits for the definitions it fetches. */
    public static Activity startInForeground(Recorder recorder) {
        SdkTestSupport.startSdk();
        Injector.setOnInAppListener(recorder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        awaitDefinitions();
        return activity;
    }

    /** Waits for the end of a definitions check: the ABx campaign is stored once the back end chose its variant. */
    public static void awaitDefinitions() {
        SdkTestSupport.await(() -> !InAppStorageManager.getInstance().searchForTrigger("abx.view").isEmpty());
    }

    /** Lets background work and the main looper run a while, before checking that nothing happened. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        SdkTestSupport.await(() -> System.currentTimeMillis() > end);
    }

    /** The in-app requests the stub back end answered, for the path's last segment. */
    public static List<Map<String, Object>> requests(String path) {
        return InAppRoutes.requests(SdkTestSupport.backend()).stream().filter(r -> r.get("path").equals(path)).collect(Collectors.toList());
    }

    /** The host tracks an event; params come as name, value pairs. */
    public static void track(String action, Object... params) {
        TrackerParams.Builder builder = new TrackerParams.Builder();
        for (int i = 0; i < params.length; i += 2) {
            builder.add((String) params[i], params[i + 1]);
        }
        Tracker.send(new CustomEvent(action, action, builder.build()));
    }

    /** The actions of the events the back end got, once what was tracked so far has been sent. */
    public static List<String> sentActions() {
        Tracker.flush();
        settle();
        return stored().stream().map(event -> event.get("action").getAsString()).collect(Collectors.toList());
    }
}
