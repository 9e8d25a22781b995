/*
 * Pairs an Android View with a nullable Boolean visibility flag that can be changed; the view is
 * fixed at construction.
 */
package com.ixlera.sdk;

import android.view.View;

public class ViewState {
    private Boolean visible;
    private View view;

    public ViewState(Boolean visible, View view) {
        this.visible = visible;
        this.view = view;
    }

    public Boolean getVisible() {
        return visible;
    }

    public View getView() {
        return view;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
