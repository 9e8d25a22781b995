package com.ixlera.sdk.injector.callback;

import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;

/**
 * Told how loading and showing the walkthrough goes. Called on the main thread.
 */
public interface OnWalkthroughListener {

    void onWalkthroughLoaded(WalkthroughResponse walkthrough);

    void onWalkthroughLoadingError(ApiError error);

    void onWalkthroughShown(WalkthroughResponse walkthrough);

    /**
     * A page's button was pressed; the SDK has started the action (deep link or URL).
     */
    void onWalkthroughActionClicked(WalkthroughResponse walkthrough, Action action);

    void onWalkthroughClosed(WalkthroughResponse walkthrough);
}
