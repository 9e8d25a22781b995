/*
 * Page model with no image that adds a header and a description text to the shared page fields.
 * from checks the raw type, builds the page and validates it at once. The Parcel path rebuilds the
 * page without validating, reading the base fields and then the two texts.
 */
package com.ixlera.sdk.injector.net.model.inject.page.pages;

import android.os.Parcel;

import com.ixlera.sdk.injector.net.exception.ValidationException;
import com.ixlera.sdk.injector.net.model.inject.model.Text;
import com.ixlera.sdk.injector.net.model.inject.page.BasePage;
import com.ixlera.sdk.injector.net.model.inject.page.NetGenericPageData;
import com.ixlera.sdk.injector.net.model.inject.page.PageType;

import lombok.SneakyThrows;

public class ColorAsBackgroundPage extends BasePage {
    /**
     * Compared against the parsed type of incoming data, and passed to the base as this page's
     * type.
     */
    private static final PageType pageType2 = PageType.COLOR_AS_BACKGROUND;

    private final Text header;
    private final Text description;

    @SneakyThrows
    public static ColorAsBackgroundPage from(NetGenericPageData data) {
        if(!pageType2.equals(data.getType())){
            throw ValidationException.createWrongTypeException(pageType2.getApiName(), data.getType());
        } else {
            return new ColorAsBackgroundPage(data);
        }
    }

    private ColorAsBackgroundPage(NetGenericPageData data) {
        super(pageType2, data.getIndex(), data.getAction(), data.getBackground(), data.getButton(), data.getCloseButton());
        // The texts must be assigned before validate runs, because the overridden validate below
        // checks them and would find the fields still unset.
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
        // Base parts are checked first, then header, then description. Both texts must be
        // non-null.
        super.validate();
        header.validate();
        description.validate();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base fields, so the Parcel constructor must read them after
        // super(in), in this same order.
        dest.writeSerializable(this.header);
        dest.writeSerializable(this.description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ColorAsBackgroundPage(Parcel in) {
        super(in);
        this.header = (Text) in.readSerializable();
        this.description = (Text) in.readSerializable();
    }

    public static final Creator<ColorAsBackgroundPage> CREATOR = new Creator<ColorAsBackgroundPage>() {
        @Override
        public ColorAsBackgroundPage createFromParcel(Parcel source) {
            return new ColorAsBackgroundPage(source);
        }

        @Override
        public ColorAsBackgroundPage[] newArray(int size) {
            return new ColorAsBackgroundPage[size];
        }
    };
}
