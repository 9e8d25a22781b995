package com.ixlera.sdk.injector.inapp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;
import com.ixlera.sdk.injector.Injector;
import com.ixlera.sdk.injector.inapp.persistence.InAppStorageManager;

import android.app.Activity;

import org.robolectric.Robolectric;

import stub.backend.InAppRoutes;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

/** What the in-app tests share: a host listener that records its calls, and the events the SDK sent. */
public final class InAppTestSupport {

    private InAppTestSupport() {
    }

    /** A host's listener that writes down each call. */
    public static class Recorder implements OnInAppListener {
        public final List<InAppMessageData> asked = new CopyOnWriteArrayList<>();
        public final List<InAppMessageData> shown = new CopyOnWriteArrayList<>();
        public final List<InAppMessageData> dismissed = new CopyOnWriteArrayList<>();
        public final List<String> customActions = new CopyOnWriteArrayList<>();
        public final List<String> urls = new CopyOnWriteArrayList<>();
        public final List<String> deepLinks = new CopyOnWriteArrayList<>();
        public final List<InAppMessageData> contextAsked = new CopyOnWriteArrayList<>();
        public volatile boolean show = true;
        public volatile HashMap<String, Object> context;

        @Override
        public HashMap<String, Object> onContextFromAppRequired(InAppMessageData data) {
            contextAsked.add(data);
            return context;
        }

        @Override
        public boolean shouldShow(InAppMessageData data) {
            asked.add(data);
            return show;
        }

        @Override
        public void onShown(InAppMessageData data) {
            shown.add(data);
        }

        @Override
        public void onDismissed(InAppMessageData data) {
            dismissed.add(data);
        }

        @Override
        public void onCustomAction(String name, HashMap<String, Object> params, InAppMessageData data) {
            customActions.add(name + " " + params);
        }

        @Override
        public void onHandledOpenUrl(InAppMessageData data) {
            urls.add(data.getUrl());
        }

        @Override
        public void onHandledOpenDeepLink(InAppMessageData data) {
            deepLinks.add(data.getDeepLink());
        }
    }

    /** Each event Tracker.send queued, oldest first by its time (read off the main thread, as Room wants). */
    public static List<JsonObject> sentEvents() {
        FutureTask<List<JsonObject>> read = new FutureTask<>(() -> {
            WorkSpecDao dao = WorkManagerImpl.getInstance(Ixlera.getApplicationContext()).getWorkDatabase().workSpecDao();
            List<JsonObject> events = new ArrayList<>();
            for (String id : dao.getAllWorkSpecIds()) {
                WorkSpec spec = dao.getWorkSpec(id);
                String event = spec == null ? null : spec.input.getString("EVENT_KEY");
                if (event != null && spec.workerClassName.endsWith("EventWorker")) {
                    events.add(JsonParser.parseString(event).getAsJsonObject());
                }
            }
            events.sort(Comparator.comparing(event -> event.get("time").getAsString()));
            return events;
        });
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first event sent with the action (and for the campaign, when given); waits for it. */
    public static JsonObject sent(String action, String campaignHash) {
        return sent(action, "id", campaignHash, 1);
    }

    /** The n-th event sent with the action and, when given, the param's value; waits for it. */
    public static JsonObject sent(String action, String param, String value, int n) {
        List<JsonObject> found = new ArrayList<>();
        SdkTestSupport.await(() -> {
            found.clear();
            for (JsonObject event : sentEvents()) {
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

    /** Starts the SDK with the listener set, brings an activity to the foreground and waits until the definitions it fetched are stored. */
    public static Activity startInForeground(Recorder recorder) {
        SdkTestSupport.startSdk();
        Injector.setOnInAppListener(recorder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        awaitDefinitions();
        return activity;
    }

    /** Waits until a definitions check has ended: the ABx campaign is stored only once the server's check came back. */
    public static void awaitDefinitions() {
        SdkTestSupport.await(() -> !InAppStorageManager.getInstance().searchForTrigger("abx.view").isEmpty());
    }

    /** Lets background work and the main looper run for a while, for checks that nothing happened. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        SdkTestSupport.await(() -> System.currentTimeMillis() > end);
    }

    /** The in-app requests the stub back end answered, for the path's last segment. */
    public static List<Map<String, Object>> requests(String path) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> request : InAppRoutes.requests(SdkTestSupport.backend())) {
            if (request.get("path").equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The host tracks an event; params come as name, value pairs. */
    public static void track(String action, Object... params) {
        TrackerParams.Builder builder = new TrackerParams.Builder();
        for (int i = 0; i < params.length; i += 2) {
            builder.add((String) params[i], params[i + 1]);
        }
        Tracker.send(new CustomEvent(action, action, builder.build()));
    }

    public static List<String> sentActions() {
        List<String> actions = new ArrayList<>();
        for (JsonObject event : sentEvents()) {
            actions.add(event.get("action").getAsString());
        }
        return actions;
    }
}
