package com.ixlera.sdk.injector.callback;

import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.push.banner.TemplateBanner;

/**
 * Told what happens to a banner received by push. Called on the main thread.
 */
public interface OnBannerListener {

    void onBannerShown(TemplateBanner banner);

    /**
     * The banner's button was pressed; the SDK has started the action (deep link or URL) and
     * closes the banner.
     */
    void onBannerActionClicked(TemplateBanner banner, Action action);

    /**
     * The banner was closed by its close button or by its auto-disappear timer.
     */
    void onBannerClosed(TemplateBanner banner);
}
