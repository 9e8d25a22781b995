package com.ixlera.sdk.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named parameters of an event, built with {@link Builder}. The values are kept as given and are
 * serialized with the event.
 */
public class TrackerParams implements Serializable {

    private final HashMap<String, Object> params;

    private TrackerParams(HashMap<String, Object> params) {
        this.params = params;
    }

    /**
     * Returns a copy, so the event that takes it does not share the map with these params.
     */
    public HashMap<String, Object> getParamsMap() {
        return new HashMap<>(params);
    }

    public static class Builder {

        private final HashMap<String, Object> params = new HashMap<>();

        /**
         * Adds one parameter; a later value for the same key replaces the earlier one. A null key
         * adds nothing, so callers can leave a parameter out with a conditional key.
         */
        public Builder add(String key, Object value) {
            if (key != null) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * Adds every entry of the map; a null map adds nothing.
         */
        public Builder addAll(Map<String, ?> values) {
            if (values != null) {
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    add(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public TrackerParams build() {
            return new TrackerParams(new HashMap<>(params));
        }
    }
}
