/*
 * Adds an image to the shared page fields for the page kinds that show one. Its validate and
 * parcel methods extend BasePage's by handling the image after the base fields. Subclasses in turn
 * append their own fields after the image, so each class level writes and reads its part at the
 * same position.
 */
package com.ixlera.sdk.injector.net.model.inject.page.pages;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.inject.model.Background;
import com.ixlera.sdk.injector.net.model.inject.model.Button;
import com.ixlera.sdk.injector.net.model.inject.model.CloseButton;
import com.ixlera.sdk.injector.net.model.inject.model.Image;
import com.ixlera.sdk.injector.net.model.inject.page.BasePage;
import com.ixlera.sdk.injector.net.model.inject.page.PageType;

public abstract class ImageBasePage extends BasePage {
    private final Image image;

    /**
     * Only stores the image. Validation is left to the subclass constructors, which call validate
     * once all their own fields are set.
     */
    public ImageBasePage(PageType type,
                         int index,
                         Action action,
                         Background background,
                         Button button,
                         CloseButton closeButton,
                         Image image) {
        super(type, index, action, background, button, closeButton);
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public void validate() {
        // Base parts first, then the image; a null image throws NullPointerException.
        super.validate();
        image.validate();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written right after the base fields. The Parcel constructor reads it back at the same
        // point, and subclasses append their fields after it.
        dest.writeSerializable(this.image);
    }

    protected ImageBasePage(Parcel in) {
        super(in);
        this.image = (Image) in.readSerializable();
    }

    public static final Parcelable.Creator<ImageTextBelowPage> CREATOR = new Creator<ImageTextBelowPage>() {
        @Override
        public ImageTextBelowPage createFromParcel(Parcel source) {
            return new ImageTextBelowPage(source);
        }

        @Override
        public ImageTextBelowPage[] newArray(int size) {
            return new ImageTextBelowPage[size];
        }
    };
}
