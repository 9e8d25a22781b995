package com.ixlera.sdk.client.model.client;

import java.util.Date;
import java.util.List;

/**
 * Filter of Client.getEvents: the actions to return (all when null or empty), the time range
 * (open where null) and the most events to return.
 */
public class ClientEventsQuery {

    public List<String> actions;

    public Date timeFrom;

    public Date timeTo;

    public int limit;
}
