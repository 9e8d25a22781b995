/*
 * Holds the fields every page model shares (index, type, action, background, button and close
 * button), checks them through their own validate calls, picks the UI fragment for the concrete
 * page class and writes the shared fields to a Parcel. Subclasses pass these values up through the
 * public constructor and then add their own fields. When parceling, they call the base write first
 * and the base Parcel constructor first, so the shared fields always come first in the stream.
 */
package com.ixlera.sdk.injector.net.model.inject.page;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.inject.model.Background;
import com.ixlera.sdk.injector.net.model.inject.model.Button;
import com.ixlera.sdk.injector.net.model.inject.model.CloseButton;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ColorAsBackgroundPage;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageAsBackgroundPage;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageTextAtopPage;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageTextBelowPage;
import com.ixlera.sdk.injector.ui.pages.ColorAsBackgroundFragment;
import com.ixlera.sdk.injector.ui.pages.ImageAsBackgroundFragment;
import com.ixlera.sdk.injector.ui.pages.ImageTextAtopFragment;
import com.ixlera.sdk.injector.ui.pages.ImageTextBelowFragment;

public abstract class BasePage implements Parcelable, Validable, PageItem {

    private final int index;
    private final PageType pageType;
    private final Action action;
    private final Background background;
    private final Button button;
    private final CloseButton closeButton;

    public BasePage(PageType pageType, int index, Action action,
                    Background background, Button button, CloseButton closeButton) {
        this.pageType = pageType;
        this.index = index;
        this.action = action;
        this.closeButton = closeButton;
        this.background = background;
        this.button = button;
    }

    public Action getAction() {
        return action;
    }

    public Background getBackground() {
        return background;
    }

    public Button getButton() {
        return button;
    }

    public CloseButton getCloseButton() {
        return closeButton;
    }

    /**
     * Tests the runtime class against the four page classes in turn and hands this page to the
     * matching fragment's newInstance. Any other subclass gets null.
     */
    public Fragment getFragment() {
        if (this instanceof ImageAsBackgroundPage) {
            return ImageAsBackgroundFragment.newInstance((ImageAsBackgroundPage) this);
        } else if (this instanceof ImageTextAtopPage) {
            return ImageTextAtopFragment.newInstance((ImageTextAtopPage) this);
        } else if (this instanceof ColorAsBackgroundPage) {
            return ColorAsBackgroundFragment.newInstance((ColorAsBackgroundPage) this);
        } else if (this instanceof ImageTextBelowPage) {
            return ImageTextBelowFragment.newInstance((ImageTextBelowPage) this);
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    public PageType getPageType() {
        return pageType;
    }

    @Override
    public void validate() {
        action.validate();
        background.validate();
        button.validate();
        closeButton.validate();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor below: index, action,
        // background, type, button, close button. Any change must be made in both places.
        dest.writeInt(this.index);
        dest.writeSerializable(this.action);
        dest.writeSerializable(this.background);
        // Stores the enum as its ordinal, with -1 for a missing type. Reading maps the number back
        // by position in PageType.values(), so the writer and reader must see the same constant
        // order.
        dest.writeInt(this.pageType == null ? -1 : this.pageType.ordinal());
        dest.writeSerializable(this.button);
        dest.writeSerializable(this.closeButton);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Subclasses call this first and
     * then read their own trailing fields. No validation runs on this path.
     */
    protected BasePage(Parcel in) {
        this.index = in.readInt();
        this.action = (Action) in.readSerializable();
        this.background = (Background) in.readSerializable();
        int tmpPageType = in.readInt();
        // -1 restores a null type. Any other value indexes values() directly, so a number outside
        // the enum's range throws ArrayIndexOutOfBoundsException.
        this.pageType = tmpPageType == -1 ? null : PageType.values()[tmpPageType];
        this.button = (Button) in.readSerializable();
        this.closeButton = (CloseButton) in.readSerializable();
    }

}
