/*
 * Raw page record that Gson fills from the JSON keys named in the annotations. One flat shape
 * carries every field any page kind might use, and the type string decides which page class is
 * built from it. Page classes read it through the getters in their from factories. It can also
 * travel through a Parcel, with its fields written and read in one matching order.
 */
package com.ixlera.sdk.injector.net.model.inject.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.inject.model.Background;
import com.ixlera.sdk.injector.net.model.inject.model.Button;
import com.ixlera.sdk.injector.net.model.inject.model.CloseButton;
import com.ixlera.sdk.injector.net.model.inject.model.Image;
import com.ixlera.sdk.injector.net.model.inject.model.Text;

/**
 * Generic page data from which all BasePage subclasses are built.
 */
public class NetGenericPageData implements Parcelable {

    @SerializedName("index")
    private int index;

    /**
     * Kept as the JSON string. getType converts it through PageType.getPageType on each call, and
     * each page factory compares that result with its own type.
     */
    @SerializedName("type")
    private String rawType;

    /**
     * Read by the image-based page classes through getImage; the colour page does not use it.
     */
    @SerializedName("image")
    private Image image;

    @SerializedName("header")
    private Text header;

    @SerializedName("description")
    private Text description;

    @SerializedName("background")
    private Background background;

    @SerializedName("button")
    private Button button;

    @SerializedName("close_button")
    private CloseButton closeButton;

    @SerializedName("action")
    private Action action;

    public int getIndex() {
        return index;
    }

    public Image getImage() {
        return image;
    }

    public Text getHeader() {
        return header;
    }

    public Text getDescription() {
        return description;
    }

    public String getRawType() {
        return rawType;
    }

    /**
     * Each page factory calls equals on its own constant with this result as the argument, so a
     * null result fails the type check instead of throwing.
     */
    public PageType getType() {
        return PageType.getPageType(rawType);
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

    public Action getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: index, type string, image, header,
        // description, background, button, close button, action.
        dest.writeInt(this.index);
        dest.writeString(this.rawType);
        dest.writeSerializable(this.image);
        dest.writeSerializable(this.header);
        dest.writeSerializable(this.description);
        dest.writeSerializable(this.background);
        dest.writeSerializable(this.button);
        dest.writeSerializable(this.closeButton);
        dest.writeSerializable(this.action);
    }

    /**
     * Called by CREATOR. It reads each field back in the order writeToParcel wrote it, with no
     * type lookup or validation.
     */
    protected NetGenericPageData(Parcel in) {
        this.index = in.readInt();
        this.rawType = in.readString();
        this.image = (Image) in.readSerializable();
        this.header = (Text) in.readSerializable();
        this.description = (Text) in.readSerializable();
        this.background = (Background) in.readSerializable();
        this.button = (Button) in.readSerializable();
        this.closeButton = (CloseButton) in.readSerializable();
        this.action = (Action) in.readSerializable();
    }

    /**
     * Lets Android rebuild instances of this class from a Parcel, as Parcelable requires.
     */
    public static final Creator<NetGenericPageData> CREATOR = new Creator<NetGenericPageData>() {
        @Override
        public NetGenericPageData createFromParcel(Parcel source) {
            return new NetGenericPageData(source);
        }

        @Override
        public NetGenericPageData[] newArray(int size) {
            return new NetGenericPageData[size];
        }
    };
}
