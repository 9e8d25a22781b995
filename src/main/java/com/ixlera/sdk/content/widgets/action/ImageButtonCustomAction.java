package com.ixlera.sdk.content.widgets.action;

import android.widget.ImageButton;

import com.ixlera.sdk.content.widgets.dataModel.Recommendation;

/**
 * An image button shown on every widget item. A click reports actionName to the listener; a
 * selectable button toggles on each click and reports actionName when it becomes selected and
 * deselectActionName when it is deselected, showing selectedImage while selected.
 */
public class ImageButtonCustomAction {

    public interface OnReceiveClickActionListener {
        void onReceiveClickAction(Recommendation recommendation, String actionName, ImageButton button);
    }

    public final String actionName;
    public final String deselectActionName;
    public final int image;
    public final int selectedImage;
    public final PredefinedActionType predefinedAction;
    public final OnReceiveClickActionListener listener;
    private final boolean selectable;

    /**
     * A plain button: every click reports actionName.
     */
    public ImageButtonCustomAction(String actionName, int image, PredefinedActionType predefinedAction,
                                   OnReceiveClickActionListener listener) {
        this(actionName, actionName, image, image, predefinedAction, listener, false);
    }

    /**
     * A selectable button that starts deselected.
     */
    public ImageButtonCustomAction(String actionName, String deselectActionName, int image, int selectedImage,
                                   PredefinedActionType predefinedAction, OnReceiveClickActionListener listener) {
        this(actionName, deselectActionName, image, selectedImage, predefinedAction, listener, true);
    }

    private ImageButtonCustomAction(String actionName, String deselectActionName, int image, int selectedImage,
                                    PredefinedActionType predefinedAction, OnReceiveClickActionListener listener,
                                    boolean selectable) {
        this.actionName = actionName;
        this.deselectActionName = deselectActionName;
        this.image = image;
        this.selectedImage = selectedImage;
        this.predefinedAction = predefinedAction != null ? predefinedAction : PredefinedActionType.NONE;
        this.listener = listener;
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
