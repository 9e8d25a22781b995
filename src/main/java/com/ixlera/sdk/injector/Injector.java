/*
 * Each public static method forwards its argument unchanged to the InjectorImpl held in delegate
 * and returns its result, so callers never hold the implementation. init creates that instance and
 * must run before any other call. Before it, every forwarding method dereferences a null field and
 * throws NullPointerException. A second init throws instead of replacing the instance, so the
 * settings given first stay in force for the life of the process. Two methods add their own logic:
 * getSilentCommand checks the payload first, and getWalkthrough fixes the load flag.
 */
package com.ixlera.sdk.injector;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlera.sdk.core.listeners.OnLocationUpdateListener;
import com.ixlera.sdk.core.net.IDataApiCall;
import com.ixlera.sdk.injector.callback.OnBannerListener;
import com.ixlera.sdk.injector.callback.OnNotificationListener;
import com.ixlera.sdk.injector.callback.OnWalkthroughListener;
import com.ixlera.sdk.injector.inapp.OnInAppListener;
import com.ixlera.sdk.injector.net.model.push.notification.IxleraPushResponse;

import java.util.List;
import java.util.Map;

/**
 * Ixlera Injector - entry point for push, silent command, banner, in-app and walkthrough handling.
 *
 * All calls are delegated to a single instance created by {@link #init}.
 */
public abstract class Injector {

    public static boolean isIxleraPush(@NonNull Map<String, String> payload) {
        return delegate.isIxleraPush(payload);
    }

    public static boolean isIxleraSimplePush(@NonNull Map<String, String> payload) {
        return delegate.isIxleraSimplePush(payload);
    }

    public static boolean isPushEncrypted(@NonNull Map<String, String> payload) {
        return delegate.isPushEncrypted(payload);
    }

    /**
     * No encryption check is made here. isPushEncrypted is a separate call that callers can make
     * first.
     */
    public static Map<String, String> decryptPushPayload(@NonNull Map<String, String> payload) {
        return delegate.decryptPushPayload(payload);
    }

    public static boolean isIxleraBanner(@NonNull Map<String, String> payload) {
        return delegate.isIxleraBanner(payload);
    }

    /**
     * The two overloads accept the payload either as an Android Bundle or as a string map, and
     * each goes to the matching InjectorImpl overload.
     */
    public static boolean handlePushPayload(@NonNull Bundle payload) {
        return delegate.handlePushPayload(payload);
    }

    public static boolean handlePushPayload(@NonNull Map<String, String> payload) {
        return delegate.handlePushPayload(payload);
    }

    public static boolean isSilentCommand(@NonNull Map<String, String> payload) {
        return delegate.isSilentCommand(payload);
    }

    public static boolean isSilentCommandSdk(@NonNull Map<String, String> payload) {
        return delegate.isSilentCommandSdk(payload);
    }

    public static SilentCommand getSilentCommand(@NonNull Map<String, String> payload) {
        // When the payload is not a silent command this returns null without asking the
        // implementation, so callers must check for null.
        return isSilentCommand(payload) ? delegate.getSilentCommand(payload) : null;
    }

    public static IDataApiCall<List<IxleraPushResponse>> getPushes() {
        return delegate.getPushes();
    }

    /**
     * {@link InjectorImpl#loadWalkthrough(boolean)}
     */
    public static void getWalkthrough() {
        // Always passes false to loadWalkthrough and returns nothing to the caller.
        delegate.loadWalkthrough(false);
    }

    /**
     * {@link InjectorImpl#showWalkthrough()}
     */
    public static boolean showWalkthrough() {
        return delegate.showWalkthrough();
    }

    /**
     * {@link InjectorImpl#isWalkthroughLoaded()}
     */
    public static boolean isWalkthroughLoaded() {
        return delegate.isWalkthroughLoaded();
    }

    /**
     * {@link InjectorImpl#isLoadedWalkthroughUnique()}
     */
    public static boolean isLoadedWalkthroughUnique() {
        return delegate.isLoadedWalkthroughUnique();
    }

    /**
     * {@link InjectorImpl#setOnInAppListener(OnInAppListener)}
     */
    public static void setOnInAppListener(@Nullable OnInAppListener listener) {
        // The listener may be null and is handed to the implementation as given.
        delegate.setOnInAppListener(listener);
    }

    /**
     * {@link InjectorImpl#setOnBannerListener(OnBannerListener)}
     */
    public static void setOnBannerListener(@Nullable OnBannerListener listener) {
        delegate.setOnBannerListener(listener);
    }

    /**
     * {@link InjectorImpl#setOnNotificationListener(OnNotificationListener)}
     */
    public static void setOnNotificationListener(@Nullable OnNotificationListener listener) {
        delegate.setOnNotificationListener(listener);
    }

    /**
     * {@link InjectorImpl#setOnWalkthroughListener(OnWalkthroughListener)}
     */
    public static void setOnWalkthroughListener(@Nullable OnWalkthroughListener listener) {
        delegate.setOnWalkthroughListener(listener);
    }

    /**
     * {@link InjectorImpl#removeInAppListener()}
     */
    public static void removeInAppListener() {
        // The four remove methods go to the implementation's own remove calls rather than passing
        // null to the setters.
        delegate.removeInAppListener();
    }

    /**
     * {@link InjectorImpl#removeBannerListener()}
     */
    public static void removeBannerListener() {
        delegate.removeBannerListener();
    }

    /**
     * {@link InjectorImpl#removeNotificationListener()}
     */
    public static void removeNotificationListener() {
        delegate.removeNotificationListener();
    }

    /**
     * {@link InjectorImpl#removeWalkthroughListener()}
     */
    public static void removeWalkthroughListener() {
        delegate.removeWalkthroughListener();
    }



    /**
     * Stays null until init runs and is never reset afterwards.
     */
    private static InjectorImpl delegate;

    /**
     * All six arguments go straight to the InjectorImpl constructor, and nothing is checked here.
     */
    public static void init(boolean multiTabEnabled, @Nullable OnLocationUpdateListener freshLocationListener, @NonNull String clientUID, @NonNull String baseUrl, @NonNull String appKey, @NonNull String apiKey) {
        // Throwing an Error rather than an Exception means a catch of Exception will not catch a
        // repeated init.
        if(delegate!=null)
            throw new ExceptionInInitializerError("Init method can be called only once");

        delegate = new InjectorImpl(multiTabEnabled, freshLocationListener, clientUID, baseUrl, appKey, apiKey);
    }

}
