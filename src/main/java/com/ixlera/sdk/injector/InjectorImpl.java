/*
 * Turns incoming push payloads into posted notifications, banner screens or reflective SDK calls,
 * loads and shows the walkthrough, and fans reports from the screens out to tracking events and
 * host listeners. handlePushPayload checks the issuer, decrypts when needed, then dispatches on
 * the content type; simple pushes and notification-type banners go through postNotification, which
 * also tells the notification listener. The constructor stores itself in the static instance,
 * which the static report methods read to reach the current listeners; before any construction
 * they only track. The walkthrough field and its disposable are shared state: loadWalkthrough
 * clears and replaces them, and onWalkthroughLoaded fills the field on the main thread.
 */
package com.ixlera.sdk.injector;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ixlera.sdk.CampaignRepository;
import com.ixlera.sdk.LogUtil;
import com.ixlera.sdk.PushEncryption;
import com.ixlera.sdk.R;
import com.ixlera.sdk.SdkConfig;
import com.ixlera.sdk.SessionManager;
import com.ixlera.sdk.WalkthroughStorage;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.listeners.OnLocationUpdateListener;
import com.ixlera.sdk.core.net.BasicDataApiCall;
import com.ixlera.sdk.core.net.IDataApiCall;
import com.ixlera.sdk.core.utils.SystemUtils;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.model.CustomEvent;
import com.ixlera.sdk.injector.callback.OnBannerListener;
import com.ixlera.sdk.injector.callback.OnNotificationListener;
import com.ixlera.sdk.injector.callback.OnWalkthroughListener;
import com.ixlera.sdk.injector.inapp.InAppOperationsManager;
import com.ixlera.sdk.injector.inapp.OnInAppListener;
import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.Campaign;
import com.ixlera.sdk.injector.net.model.ContentType;
import com.ixlera.sdk.injector.net.model.MessageType;
import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.net.model.inject.walkthrough.mock.WalkthroughMockResponse;
import com.ixlera.sdk.injector.net.model.push.banner.IxleraBanner;
import com.ixlera.sdk.injector.net.model.push.banner.TemplateBanner;
import com.ixlera.sdk.injector.net.model.push.notification.IxleraPushResponse;
import com.ixlera.sdk.injector.net.model.push.notification.SimpleNotification;
import com.ixlera.sdk.injector.ui.BannerActivity;
import com.ixlera.sdk.injector.ui.NotificationOpenActivity;
import com.ixlera.sdk.injector.ui.WalkthroughActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The work behind {@link Injector}: recognising and handling Ixlera push payloads (plain or
 * encrypted; simple notifications, banners and silent commands), the client's push list, the
 * walkthrough, and the host's listeners.
 *
 * <p>An Ixlera payload carries {@link IxleraPushKeys#ISSUER} = {@link IxleraPushKeys#IXLERA_ISSUER},
 * a {@link IxleraPushKeys#CONTENT_TYPE} ({@link ContentType}), a {@link IxleraPushKeys#MESSAGE_TYPE}
 * ({@link MessageType}) and its content as JSON under {@link IxleraPushKeys#CONTENT}. An encrypted
 * payload carries {@link IxleraPushKeys#ENCRYPTED} = "true" and, under CONTENT, the Base64
 * encryption (to the key sent at push registration) of a JSON object with the other keys.
 */
public class InjectorImpl {

    /**
     * Package-visible. The same id goes to the channel and to every notification, and on Android 8
     * and later a notification is only shown on a channel that exists.
     */
    static final String NOTIFICATION_CHANNEL_ID = "ixlera_push";
    private static final String TAG = "IxleraInjector";
    /**
     * A silent command's class must start with this prefix; the trailing dot keeps a package such
     * as com.ixlera.sdkx from matching.
     */
    private static final String SDK_PACKAGE = "com.ixlera.sdk.";

    /**
     * The last instance constructed; the static report methods reach the listeners through it, and
     * a later construction replaces it.
     */
    private static InjectorImpl instance;

    private final boolean multiTabEnabled;
    private final OnLocationUpdateListener freshLocationListener;
    private final String clientUID;
    private final String baseUrl;
    private final String appKey;
    private final String apiKey;
    /**
     * Shared by parse, getSilentCommand, banner parsing and the parsing of command parameters.
     */
    private final Gson gson = SdkConfig.getInstance().getGson();

    private OnBannerListener bannerListener;
    private OnNotificationListener notificationListener;
    private OnWalkthroughListener walkthroughListener;

    /**
     * Null until a load succeeds, and null again from the start of each new load.
     */
    private WalkthroughResponse walkthrough;
    private Disposable walkthroughDisposable;

    InjectorImpl(boolean multiTabEnabled, OnLocationUpdateListener freshLocationListener, String clientUID, String baseUrl, String appKey, String apiKey) {
        this.multiTabEnabled = multiTabEnabled;
        this.freshLocationListener = freshLocationListener;
        this.clientUID = clientUID;
        this.baseUrl = baseUrl;
        this.appKey = appKey;
        this.apiKey = apiKey;
        // Published as the shared instance, so from now on the report methods see the listeners
        // set on this object.
        instance = this;
    }

    // ---- payload recognition ----

    public boolean isIxleraPush(Map<String, String> payload) {
        // The constant comes first, so a payload without the issuer key (get gives null) yields
        // false instead of throwing.
        return IxleraPushKeys.IXLERA_ISSUER.getKey().equals(payload.get(IxleraPushKeys.ISSUER.getKey()));
    }

    /**
     * These content-type checks read the map as given; handlePushPayload applies its type switch
     * only after decryption, because an encrypted payload carries its type inside CONTENT.
     */
    public boolean isIxleraSimplePush(Map<String, String> payload) {
        return isIxleraPush(payload) && contentType(payload) == ContentType.SIMPLE_PUSH;
    }

    public boolean isPushEncrypted(Map<String, String> payload) {
        // parseBoolean ignores case and is false for null or any text other than "true", so a
        // missing ENCRYPTED key means the payload is plain.
        return isIxleraPush(payload) && Boolean.parseBoolean(payload.get(IxleraPushKeys.ENCRYPTED.getKey()));
    }

    public boolean isIxleraBanner(Map<String, String> payload) {
        return isIxleraPush(payload) && contentType(payload) == ContentType.TEMPLATE_BANNER;
    }

    public boolean isSilentCommand(Map<String, String> payload) {
        ContentType type = contentType(payload);
        return isIxleraPush(payload) && (type == ContentType.SILENT_COMMAND || type == ContentType.SILENT_SDK_COMMAND);
    }

    public boolean isSilentCommandSdk(Map<String, String> payload) {
        return isIxleraPush(payload) && contentType(payload) == ContentType.SILENT_SDK_COMMAND;
    }

    private static ContentType contentType(Map<String, String> payload) {
        return ContentType.getByApiName(payload.get(IxleraPushKeys.CONTENT_TYPE.getKey()));
    }

    // ---- decryption ----

    /**
     * The plain payload of an encrypted one: its unencrypted keys (without ENCRYPTED) and the
     * decrypted keys. A payload that is not encrypted comes back as it is; one that cannot be
     * decrypted gives null (a failed decryption is also reported as the "push.decryptionFailed"
     * event).
     */
    public Map<String, String> decryptPushPayload(Map<String, String> payload) {
        // isPushEncrypted also requires the Ixlera issuer, so a foreign payload is returned
        // unchanged as well.
        if (!isPushEncrypted(payload)) {
            return payload;
        }
        String plainText = PushEncryption.getInstance().decrypt(payload.get(IxleraPushKeys.CONTENT.getKey()));
        // A null result from PushEncryption means the content could not be decrypted.
        if (plainText == null) {
            return null;
        }
        try {
            // getAsJsonObject throws IllegalStateException when the text is valid JSON but not an
            // object, such as an array; the catch below turns that into null.
            JsonObject decrypted = JsonParser.parseString(plainText).getAsJsonObject();
            // Works on a copy, so the caller's map is not changed; outer keys other than ENCRYPTED
            // and CONTENT are kept.
            Map<String, String> result = new HashMap<>(payload);
            result.remove(IxleraPushKeys.ENCRYPTED.getKey());
            // CONTENT is removed so the ciphertext cannot be left behind, to be parsed as JSON,
            // when the decrypted object has no CONTENT of its own.
            result.remove(IxleraPushKeys.CONTENT.getKey());
            // Decrypted keys are put after the outer ones, so on a clash the decrypted value wins.
            for (Map.Entry<String, JsonElement> entry : decrypted.entrySet()) {
                JsonElement value = entry.getValue();
                // A JSON null is skipped rather than stored, which leaves any outer value for that
                // key in place.
                if (value.isJsonNull()) {
                    continue;
                }
                // Primitives go in as their text: a string without quotes, 5 as "5", true as
                // "true". Objects and arrays are kept as JSON text, such as a nested content
                // object that Gson parses later.
                result.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            return result;
        } catch (JsonParseException | IllegalStateException e) {
            LogUtil.logTagged(TAG, e.toString());
            return null;
        }
    }

    // ---- handling ----

    public boolean handlePushPayload(Bundle payload) {
        // Flattens the Bundle into the string map the other overload reads. Null values are
        // dropped and every other value becomes its String.valueOf text, so an Integer 3 becomes
        // "3".
        Map<String, String> map = new HashMap<>();
        for (String key : payload.keySet()) {
            Object value = payload.get(key);
            if (value != null) {
                map.put(key, String.valueOf(value));
            }
        }
        return handlePushPayload(map);
    }

    /**
     * Shows a simple push as a notification, shows a banner (directly, or through a notification
     * when its message type is NOTIFICATION) and carries out an SDK silent command. Returns
     * whether the SDK handled the payload: false for foreign payloads, host silent commands and
     * payloads that cannot be read.
     */
    public boolean handlePushPayload(Map<String, String> payload) {
        // The issuer is read from the outer map before decryption, so an encrypted Ixlera payload
        // must carry it unencrypted.
        if (!isIxleraPush(payload)) {
            return false;
        }
        // From here on only the plain map is read, since the content type and content of an
        // encrypted push exist only after decryption.
        Map<String, String> plain = decryptPushPayload(payload);
        if (plain == null) {
            return false;
        }
        switch (contentType(plain)) {
            case SIMPLE_PUSH:
                return showSimplePush(plain);
            case TEMPLATE_BANNER:
                return handleBanner(plain);
            case SILENT_SDK_COMMAND:
                return executeSdkCommand(plain);
            // A host silent command (SILENT_COMMAND) arrives here and gives false.
            default:
                return false;
        }
    }

    private boolean showSimplePush(Map<String, String> payload) {
        // parse gives null for malformed JSON, and Gson gives null for a missing or empty CONTENT,
        // so both cases stop here.
        SimpleNotification notification = parse(payload.get(IxleraPushKeys.CONTENT.getKey()), SimpleNotification.class);
        if (notification == null) {
            return false;
        }
        // The campaign is optional: a missing or malformed CAMPAIGN leaves it null and the
        // notification is still posted.
        Campaign campaign = parse(payload.get(IxleraPushKeys.CAMPAIGN.getKey()), Campaign.class);
        Context context = Ixlera.getApplicationContext();
        // The tap opens NotificationOpenActivity with the notification, the plain payload and the
        // campaign; handleBanner passes its banner as the last argument, a simple push passes
        // null.
        Intent open = NotificationOpenActivity.createIntent(context, notification, payload, campaign, null);
        return postNotification(context, notification, payload, open);
    }

    private boolean handleBanner(Map<String, String> payload) {
        // IxleraBanner reads the whole plain map, not only CONTENT, so it also sees the message
        // type.
        IxleraBanner banner = IxleraBanner.fromJson(payload, gson);
        if (banner == null || !banner.isBannerValid()) {
            return false;
        }
        TemplateBanner template = banner.getTemplateBanner();
        // This is checked before the message type, so a banner without a page is refused even when
        // it would only have been posted as a notification.
        if (template.getPage() == null) {
            return false;
        }
        Context context = Ixlera.getApplicationContext();
        // A NOTIFICATION message without notification data falls through and shows the banner
        // directly.
        if (banner.getMessageType() == MessageType.NOTIFICATION && template.getNotification() != null) {
            Intent open = NotificationOpenActivity.createIntent(context, template.getNotification(), payload, template.getCampaign(), template);
            return postNotification(context, template.getNotification(), payload, open);
        }
        Intent show = BannerActivity.createIntent(context, template);
        // NEW_TASK is needed because the application context, not an activity, starts the screen;
        // Android throws without it.
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(show);
        return true;
    }

    /**
     * Posts the notification on the SDK's channel; a tap starts the given intent. Returns false
     * when the user has turned notifications off (or, from Android 13, not allowed them).
     */
    private boolean postNotification(Context context, SimpleNotification notification, Map<String, String> payload, Intent open) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Checked before anything is built, so a blocked post returns false and the notification
        // listener is not told.
        if (!manager.areNotificationsEnabled()) {
            return false;
        }
        // Creating the channel on every post is allowed: an existing id is only updated, and below
        // Android 8 the compat call does nothing.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.ixlera_injector_channel_name))
                .build());
        // The id is the clock's low 32 bits, so two posts in the same millisecond share it and the
        // second replaces the first. A negative id from the cast is allowed.
        int notificationId = (int) System.currentTimeMillis();
        // The id is also the request code, so each notification gets its own PendingIntent rather
        // than FLAG_UPDATE_CURRENT rewriting an earlier one's extras. FLAG_IMMUTABLE is required
        // when targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification built = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ixlera_injector_notification)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        manager.notify(notificationId, built);
        // The listener is told only after notify; posts refused above return before reaching it.
        if (notificationListener != null) {
            notificationListener.onNotificationShown(notification, payload);
        }
        return true;
    }

    /**
     * Catches only JsonParseException, of which Gson's JsonSyntaxException is a subclass; other
     * runtime errors reach the caller.
     */
    private <T> T parse(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtil.logTagged(TAG, e.toString());
            return null;
        }
    }

    // ---- silent commands ----

    /**
     * The command under CONTENT, or null when it is missing or invalid.
     */
    public SilentCommand getSilentCommand(Map<String, String> payload) {
        // Any RuntimeException, from parsing or from validate, gives null.
        try {
            SilentCommand command = gson.fromJson(payload.get(IxleraPushKeys.CONTENT.getKey()), SilentCommand.class);
            // A missing CONTENT makes Gson return null, and that null is returned without
            // validation.
            if (command != null) {
                command.validate();
            }
            return command;
        } catch (RuntimeException e) {
            LogUtil.logTagged(TAG, e.toString());
            return null;
        }
    }

    /**
     * Calls the static SDK method the command names, with its parameters in index order.
     */
    private boolean executeSdkCommand(Map<String, String> payload) {
        SilentCommand command = getSilentCommand(payload);
        // Only classes under the SDK's package may be named; a command naming any other class,
        // such as a host class, is refused.
        if (command == null || !command.getClassName().startsWith(SDK_PACKAGE)) {
            return false;
        }
        try {
            List<MethodParameter> parameters = command.getMethodParameterList();
            // The declared parameter classes select the overload, and getMethod needs an exact
            // match of public signatures: parameters String then Integer find m(String, Integer)
            // but not m(String, int).
            Class<?>[] types = new Class<?>[parameters.size()];
            Object[] arguments = new Object[parameters.size()];
            // Types and arguments are filled at the same index, so argument i is passed where the
            // method declares type i.
            for (int i = 0; i < parameters.size(); i++) {
                types[i] = parameters.get(i).getParameterClass();
                arguments[i] = parameters.get(i).getParsedValue(gson);
            }
            // Class.forName runs the class's static initialiser if it has not run yet.
            Method method = Class.forName(command.getClassName()).getMethod(command.getMethodName(), types);
            // invoke with a null target throws for an instance method, so non-static methods are
            // refused before the call.
            if (!Modifier.isStatic(method.getModifiers())) {
                return false;
            }
            method.invoke(null, arguments);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtil.logTagged(TAG, e.toString());
            return false;
        }
    }

    // ---- pushes ----

    public IDataApiCall<List<IxleraPushResponse>> getPushes() {
        // The request runs on the io scheduler, and its list or error is delivered on the main
        // thread.
        return new BasicDataApiCall<>(CampaignRepository.getInstance().getPushes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()));
    }

    // ---- walkthrough ----

    /**
     * Loads the client's walkthrough; with useMock, the built-in sample instead of the back end's.
     * When loaded, the walkthrough listener is told, and with {@code settings.injector.automatic}
     * a walkthrough not shown before is shown. The walkthrough loaded before is forgotten when the
     * load starts: it may be another client's (SdkReinitializer loads on a client switch and asks
     * at once whether the loaded one is new).
     */
    public void loadWalkthrough(boolean useMock) {
        // Cleared before the source is chosen, so isWalkthroughLoaded stays false until this
        // load's response arrives, and stays false if the load fails.
        walkthrough = null;
        Observable<WalkthroughResponse> source = useMock
                ? WalkthroughMockResponse.getObservableMockResponse()
                : CampaignRepository.getInstance().getWalkthrough();
        // Disposing the earlier load stops its late response from overwriting this one's.
        if (walkthroughDisposable != null && !walkthroughDisposable.isDisposed()) {
            walkthroughDisposable.dispose();
        }
        // subscribeOn moves the request onto io; observeOn brings both callbacks to the main
        // thread, where the walkthrough field and the listeners are touched.
        walkthroughDisposable = source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WalkthroughResponse>() {
                    @Override
                    public void accept(WalkthroughResponse response) {
                        onWalkthroughLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error the walkthrough stays null, as cleared at the start of the
                        // load.
                        LogUtil.logTagged(TAG, throwable.toString());
                        if (walkthroughListener != null) {
                            walkthroughListener.onWalkthroughLoadingError(new ApiError(throwable));
                        }
                    }
                });
    }

    private void onWalkthroughLoaded(WalkthroughResponse response) {
        // Stored before the listener is told, so a listener that calls showWalkthrough or
        // isLoadedWalkthroughUnique sees this response.
        walkthrough = response;
        if (walkthroughListener != null) {
            walkthroughListener.onWalkthroughLoaded(response);
        }
        // Runs after the listener, so if the listener already showed the walkthrough its id is
        // saved and the uniqueness check gives false, which prevents a second show.
        if (Ixlera.settings.injector.automatic && isLoadedWalkthroughUnique()) {
            showWalkthrough();
        }
    }

    public boolean isWalkthroughLoaded() {
        return walkthrough != null;
    }

    /**
     * Whether the loaded walkthrough is not the one last shown to this client.
     */
    public boolean isLoadedWalkthroughUnique() {
        // A walkthrough without an id never counts as unique. With stored id "w1", a loaded "w2"
        // gives true and "w1" gives false; when nothing is stored yet, any id counts as unique.
        if (!isWalkthroughLoaded() || walkthrough.getId() == null) {
            return false;
        }
        return !walkthrough.getId().equals(walkthroughStorage().getWalkthroughId());
    }

    /**
     * Shows the loaded walkthrough and keeps its id; false when none is loaded or it has no page
     * that can be shown.
     */
    public boolean showWalkthrough() {
        // An empty page list is refused before the id is saved, so that walkthrough is not marked
        // as shown.
        if (!isWalkthroughLoaded() || walkthrough.getPages().isEmpty()) {
            return false;
        }
        // The id is saved before the screen starts, so later uniqueness checks give false even if
        // the user closes the screen at once.
        walkthroughStorage().saveWalkthroughId(walkthrough.getId());
        Context context = Ixlera.getApplicationContext();
        Intent show = WalkthroughActivity.createIntent(context, walkthrough);
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(show);
        return true;
    }

    /**
     * The same store holds the id that showWalkthrough saves and isLoadedWalkthroughUnique reads.
     */
    private static SessionManager walkthroughStorage() {
        return WalkthroughStorage.getInstance();
    }

    // ---- listeners ----

    public void setOnInAppListener(OnInAppListener listener) {
        // In-app listeners are kept by InAppOperationsManager, unlike the other three kinds, which
        // are held in this object.
        InAppOperationsManager.getInstance().registerInAppListener(listener);
    }

    /**
     * One listener per kind: setting one replaces the earlier one, and setting null has the same
     * effect as removing it.
     */
    public void setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
    }

    public void setOnNotificationListener(OnNotificationListener listener) {
        notificationListener = listener;
    }

    public void setOnWalkthroughListener(OnWalkthroughListener listener) {
        walkthroughListener = listener;
    }

    public void removeInAppListener() {
        InAppOperationsManager.getInstance().removeInAppListener();
    }

    public void removeBannerListener() {
        bannerListener = null;
    }

    public void removeNotificationListener() {
        notificationListener = null;
    }

    public void removeWalkthroughListener() {
        walkthroughListener = null;
    }

    // ---- reports from the screens ----

    /**
     * Starts a deep link or URL action; false for other actions or when no app can open it.
     */
    public static boolean startAction(Context context, Action action) {
        if (action == null) {
            return false;
        }
        Intent intent;
        switch (action.getType()) {
            case DEEP_LINK:
                // Deep links and URLs build the same VIEW intent with NEW_TASK, which lets a
                // non-activity context start it.
                intent = SystemUtils.createDeepLinkIntent(action.getItem());
                break;
            case OPEN_URL:
                intent = SystemUtils.createOpenUrlIntent(action.getItem());
                break;
            default:
                return false;
        }
        // ActivityNotFoundException is thrown when no installed app handles the intent, for
        // example a deep link with a scheme no app registers.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.logTagged(TAG, e.toString());
            return false;
        }
    }

    public static void reportNotificationOpened(SimpleNotification notification, Map<String, String> payload, Campaign campaign) {
        // The event is tracked even when no instance exists; only the listener call needs one.
        track("push.open", campaign, null);
        if (instance != null && instance.notificationListener != null) {
            instance.notificationListener.onNotificationOpened(notification, payload);
        }
    }

    public static void reportBannerShown(TemplateBanner banner) {
        // banner.getCampaign() is read without a check, so banner must not be null; a null
        // campaign sends the event without params.
        track("banner.show", banner.getCampaign(), null);
        if (instance != null && instance.bannerListener != null) {
            instance.bannerListener.onBannerShown(banner);
        }
    }

    public static void reportBannerActionClicked(TemplateBanner banner, Action action) {
        track("banner.click", banner.getCampaign(), null);
        if (instance != null && instance.bannerListener != null) {
            instance.bannerListener.onBannerActionClicked(banner, action);
        }
    }

    public static void reportBannerClosed(TemplateBanner banner) {
        track("banner.close", banner.getCampaign(), null);
        if (instance != null && instance.bannerListener != null) {
            instance.bannerListener.onBannerClosed(banner);
        }
    }

    public static void reportWalkthroughShown(WalkthroughResponse walkthrough) {
        track("walkthrough.show", walkthrough.getCampaign(), null);
        if (instance != null && instance.walkthroughListener != null) {
            instance.walkthroughListener.onWalkthroughShown(walkthrough);
        }
    }

    public static void reportWalkthroughSlide(WalkthroughResponse walkthrough, int slideIndex) {
        // The slide index goes into the campaign params; no listener hears about slides.
        track("walkthrough.slide", walkthrough.getCampaign(), slideIndex);
    }

    public static void reportWalkthroughActionClicked(WalkthroughResponse walkthrough, int slideIndex, Action action) {
        // The click is tracked with its slide index, while the listener receives the walkthrough
        // and the action only.
        track("walkthrough.click", walkthrough.getCampaign(), slideIndex);
        if (instance != null && instance.walkthroughListener != null) {
            instance.walkthroughListener.onWalkthroughActionClicked(walkthrough, action);
        }
    }

    public static void reportWalkthroughClosed(WalkthroughResponse walkthrough) {
        track("walkthrough.close", walkthrough.getCampaign(), null);
        if (instance != null && instance.walkthroughListener != null) {
            instance.walkthroughListener.onWalkthroughClosed(walkthrough);
        }
    }

    private static void track(String action, Campaign campaign, Integer slideIndex) {
        // The second argument of CustomEvent is null. Params come from the campaign, with the
        // slide index when one is given: track("walkthrough.slide", c, 2) uses c.buildParams(2).
        // With no campaign, the params are null.
        Tracker.send(new CustomEvent(action, null, campaign == null ? null
                : slideIndex == null ? campaign.buildParams() : campaign.buildParams(slideIndex)));
    }
}
