package com.ixlera.sdk.content.widgets.dataModel;

/**
 * The badge shown over an item's image: its text, background colour and text colour.
 */
public class BadgeDataModel {

    private final String text;
    private final int color;
    private final int textColor;

    public BadgeDataModel(String text, int color, int textColor) {
        this.text = text;
        this.color = color;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }
}
