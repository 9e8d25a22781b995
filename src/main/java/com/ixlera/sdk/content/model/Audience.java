package com.ixlera.sdk.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Simple holder for audience IDs and query required to visit a corresponding screen view.  See {@link #getQuery}
 * for details of the query format.
 */
@SuppressWarnings("unused")
public class Audience {

    /**
     * ids starts null and stays null if the response omits it, so getIds can return null rather
     * than an empty list.
     */
    @Expose
    @SerializedName("ids")
    private List<String> ids = null;

    @Expose
    @SerializedName("query")
    private String query;

    /**
     * An array of identifiers defining audience for which the view will be visible.
     */
    public List<String> getIds() {
        // May be null; callers reading the list must check first.
        return ids;
    }

    /**
     * A string {@link String} defining audience query for which the view will be visible.
     * <p/>
     * Example query string with audience identifiers: <code>"abcdef12-0bfa-4f83-96ee-c874cf97d962" OR "abcdef12-0bfa-4f83-96ee-c874cf97d962</code>".
     */
    public String getQuery() {
        return query;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
