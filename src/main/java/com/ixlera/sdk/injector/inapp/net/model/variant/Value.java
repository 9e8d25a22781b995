package com.ixlera.sdk.injector.inapp.net.model.variant;

import c9.a_2;
import c9.c_2;

/**
 * Holds a variant's html and template strings. This class is separate from eventTrigger.Value.
 */
public class Value {

    @a_2
    @c_2("html")
    private String html;

    @a_2
    @c_2("template")
    private String template;

    public String getHtml() {
        return html;
    }

    public String getTemplate() {
        return template;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
