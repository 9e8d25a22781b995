/*
 * Page model with an image plus header and description texts, built from raw data whose type is
 * IMAGE_TEXT_BELOW. The factory rejects any other type, and the private constructor passes the
 * shared fields and image up, stores the texts and validates the whole page. In a Parcel, the two
 * texts follow the fields ImageBasePage writes.
 */
package com.ixlera.sdk.injector.net.model.inject.page.pages;

import android.os.Parcel;

import com.ixlera.sdk.injector.net.exception.ValidationException;
import com.ixlera.sdk.injector.net.model.inject.model.Text;
import com.ixlera.sdk.injector.net.model.inject.page.NetGenericPageData;
import com.ixlera.sdk.injector.net.model.inject.page.PageType;

import lombok.SneakyThrows;

public class ImageTextBelowPage extends ImageBasePage {

    private static final PageType pageType5 = PageType.IMAGE_TEXT_BELOW;

    private final Text header;
    private final Text description;

    @SneakyThrows
    public static ImageTextBelowPage from(NetGenericPageData data) {
        if (!pageType5.equals(data.getType())) {
            throw ValidationException.createWrongTypeException(pageType5.getApiName(), data.getType());
        } else {
            return new ImageTextBelowPage(data);
        }
    }

    private ImageTextBelowPage(NetGenericPageData data) {
        super(pageType5, data.getIndex(), data.getAction(), data.getBackground(), data.getButton(), data.getCloseButton(), data.getImage());
        // Both texts are stored before validate, since the override checks them after the base
        // parts and the image.
        header = data.getHeader();
        description = data.getDescription();
        this.validate();
    }

    public Text getDescription() {
        return description;
    }

    public Text getHeader() {
        return header;
    }

    @Override
    public void validate() {
        // Order of checks: shared parts, image, header, description. A null text throws
        // NullPointerException.
        super.validate();
        header.validate();
        description.validate();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Header then description, after the image. The Parcel constructor below must read them
        // back in that same order.
        dest.writeSerializable(this.header);
        dest.writeSerializable(this.description);
    }

    /**
     * Restores the page without re-running validate, reading the base fields, then the image, then
     * the two texts.
     */
    protected ImageTextBelowPage(Parcel in) {
        super(in);
        this.header = (Text) in.readSerializable();
        this.description = (Text) in.readSerializable();
    }

    public static final Creator<ImageTextBelowPage> CREATOR = new Creator<ImageTextBelowPage>() {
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
