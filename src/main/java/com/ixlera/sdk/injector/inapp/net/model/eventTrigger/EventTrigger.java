/*
 * Root of the trigger model: an Action plus a list of Expression objects, each pairing an
 * Attribute with a Constraint. All of them are read by Gson from nested JSON.
 */
package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventTrigger {

    @Expose
    @SerializedName("action")
    private Action action;

    @Expose
    @SerializedName("expressions")
    private List<Expression> expressions = null;

    public Action getAction() {
        return action;
    }

    /**
     * Null rather than an empty list when the JSON has no "expressions" key.
     */
    public List<Expression> getExpressions() {
        return expressions;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setExpressions(List<Expression> expressions) {
        this.expressions = expressions;
    }

}
