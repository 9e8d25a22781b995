package com.ixlera.sdk.content.model;

import c9.a_2;
import c9.c_2;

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
    @a_2
    @c_2("ids")
    private List<String> ids = null;

    @a_2
    @c_2("query")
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
