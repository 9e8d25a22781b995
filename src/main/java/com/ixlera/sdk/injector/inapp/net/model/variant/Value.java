/*
 * Carries a variant's markup as two strings from "html" and "template", filled by Gson. Nothing
 * here renders or checks them, and the setters overwrite them directly.
 */
package com.ixlera.sdk.injector.inapp.net.model.variant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {

    @Expose
    @SerializedName("html")
    private String html;

    @Expose
    @SerializedName("template")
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
