/*
 * Page model with an image plus header and description texts, built from raw data whose type is
 * IMAGE_TEXT_ATOP. from guards the type, and the private constructor passes the shared fields and
 * image up, stores the texts and then validates everything. Parceling appends the two texts after
 * what ImageBasePage writes.
 */
package com.ixlera.sdk.injector.net.model.inject.page.pages;

import android.os.Parcel;

import com.ixlera.sdk.injector.net.exception.ValidationException;
import com.ixlera.sdk.injector.net.model.inject.model.Text;
import com.ixlera.sdk.injector.net.model.inject.page.NetGenericPageData;
import com.ixlera.sdk.injector.net.model.inject.page.PageType;

import lombok.SneakyThrows;

public class ImageTextAtopPage extends ImageBasePage {

    private static final PageType pageType4 = PageType.IMAGE_TEXT_ATOP;

    private final Text header;
    private final Text description;

    @SneakyThrows
    public static ImageTextAtopPage from(NetGenericPageData data) {
        if (!pageType4.equals(data.getType())) {
            throw ValidationException.createWrongTypeException(pageType4.getApiName(), data.getType());
        } else {
            return new ImageTextAtopPage(data);
        }
    }

    private ImageTextAtopPage(NetGenericPageData data) {
        super(pageType4, data.getIndex(), data.getAction(), data.getBackground(), data.getButton(), data.getCloseButton(), data.getImage());
        // Set before validate because the override below checks them. validate runs in this order:
        // base parts, image, header, description.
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
        // Both texts must be non-null, in addition to everything ImageBasePage checks.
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
        // The texts follow the image in the stream, so the Parcel constructor reads them after
        // super(in), header then description.
        dest.writeSerializable(this.header);
        dest.writeSerializable(this.description);
    }

    /**
     * No validation on this path; fields come back exactly as they were written.
     */
    protected ImageTextAtopPage(Parcel in) {
        super(in);
        this.header = (Text) in.readSerializable();
        this.description = (Text) in.readSerializable();
    }

    public static final Creator<ImageTextAtopPage> CREATOR = new Creator<ImageTextAtopPage>() {
        @Override
        public ImageTextAtopPage createFromParcel(Parcel source) {
            return new ImageTextAtopPage(source);
        }

        @Override
        public ImageTextAtopPage[] newArray(int size) {
            return new ImageTextAtopPage[size];
        }
    };
}
