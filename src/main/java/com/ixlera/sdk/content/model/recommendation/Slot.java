/*
 * Gson model of one slot in a recommendation's extras: an Integer id, a name and the list of item
 * ids in that slot, read and replaced through plain accessors. The id is a boxed Integer, so it
 * stays null rather than zero when the JSON omits it.
 */
package com.ixlera.sdk.content.model.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Slot {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("itemIds")
    private List<String> itemIds = null;

    public Integer getId() {
        return id;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    public void setName(String name) {
        this.name = name;
    }
}
