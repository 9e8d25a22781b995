package com.ixlera.sdk.content.widgets.dataModel;

import java.util.HashMap;

/**
 * One recommended item as the back end sent it: its attributes by name and its item id.
 */
public class Recommendation {

    private final HashMap<String, Object> attributes;
    private final String itemId;

    public Recommendation(HashMap<String, Object> attributes, String itemId) {
        this.attributes = attributes;
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public HashMap<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * The attribute of that name, or null when the item does not carry it.
     */
    public Object getAttribute(String name) {
        return attributes != null ? attributes.get(name) : null;
    }
}
