/*
 * Page model made of the shared page fields plus an image, with no text of its own. from checks
 * that the raw data's type is IMAGE_AS_BACKGROUND before constructing, and construction validates
 * every part. Its validate and parcel methods only defer to ImageBasePage.
 */
package com.ixlera.sdk.injector.net.model.inject.page.pages;

import android.os.Parcel;

import com.ixlera.sdk.injector.net.exception.ValidationException;
import com.ixlera.sdk.injector.net.model.inject.page.NetGenericPageData;
import com.ixlera.sdk.injector.net.model.inject.page.PageType;

import lombok.SneakyThrows;

public class ImageAsBackgroundPage extends ImageBasePage {

    private static final PageType pageType3 = PageType.IMAGE_AS_BACKGROUND;

    @SneakyThrows
    public static ImageAsBackgroundPage from(NetGenericPageData data) {
        if (!pageType3.equals(data.getType())) {
            throw ValidationException.createWrongTypeException(pageType3.getApiName(), data.getType());
        } else {
            return new ImageAsBackgroundPage(data);
        }
    }

    private ImageAsBackgroundPage(NetGenericPageData data) {
        // The image goes to ImageBasePage. validate then checks the shared parts and the image, so
        // any null among them makes construction fail.
        super(pageType3, data.getIndex(), data.getAction(), data.getBackground(), data.getButton(), data.getCloseButton(), data.getImage());
        this.validate();
    }

    @Override
    public void validate() {
        super.validate();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads exactly what ImageBasePage wrote, the base fields and then the image; nothing is
     * validated here.
     */
    protected ImageAsBackgroundPage(Parcel in) {
        super(in);
    }

    public static final Creator<ImageAsBackgroundPage> CREATOR = new Creator<ImageAsBackgroundPage>() {
        @Override
        public ImageAsBackgroundPage createFromParcel(Parcel source) {
            return new ImageAsBackgroundPage(source);
        }

        @Override
        public ImageAsBackgroundPage[] newArray(int size) {
            return new ImageAsBackgroundPage[size];
        }
    };
}
