package com.ixlera.sdk.injector.net.model.inject.page;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.inject.model.Background;
import com.ixlera.sdk.injector.net.model.inject.model.Button;
import com.ixlera.sdk.injector.net.model.inject.model.CloseButton;

/**
 * A validated page ready to be shown: what PageDataConverter makes of the received page data.
 * {@link BasePage} is its implementation.
 */
public interface PageItem extends Parcelable {

    int getIndex();

    PageType getPageType();

    Action getAction();

    Background getBackground();

    Button getButton();

    CloseButton getCloseButton();

    /**
     * A new fragment that shows this page.
     */
    Fragment getFragment();
}
