package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import c9.a_2;
import c9.c_2;

import java.util.List;

public class EventTrigger {

    @a_2
    @c_2("action")
    private Action action;

    /**
     * Starts null rather than empty, so callers must check for null before iterating the
     * expressions.
     */
    @a_2
    @c_2("expressions")
    private List<Expression> expressions = null;

    public Action getAction() {
        return action;
    }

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
