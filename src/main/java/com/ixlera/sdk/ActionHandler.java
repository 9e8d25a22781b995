package com.ixlera.sdk;

import android.widget.ImageButton;

import com.ixlera.sdk.content.widgets.action.ImageButtonCustomAction;

/**
 * Runs an item's image button: keeps a selectable button's state and the action name its last
 * click stands for, then lets the item handle the click.
 */
public class ActionHandler {

    private static final String EVENT_ACTION_PREFIX = "recommendation.";

    public final ImageButtonCustomAction customAction;
    public String actionName;
    private RecommendationWidgetItem item;
    private boolean selectable;
    private boolean selected;

    public ActionHandler(ImageButtonCustomAction customAction) {
        this.customAction = customAction;
        this.actionName = customAction.actionName;
    }

    public void bind(RecommendationWidgetItem item, boolean selectable) {
        this.item = item;
        this.selectable = selectable;
    }

    /**
     * A selectable button flips its state first; the item then sends what the click means.
     */
    public void onClick(ImageButton button) {
        if (selectable) {
            selected = !selected;
            actionName = selected ? customAction.actionName : customAction.deselectActionName;
            showState(button);
        }
        item.onButtonClick(button);
    }

    public void showState(ImageButton button) {
        button.setSelected(selected);
        button.setImageResource(selected ? customAction.selectedImage : customAction.image);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The action of the event sent for an action name, e.g. "like" gives "recommendation.like".
     */
    public String getEventAction(String actionName) {
        return EVENT_ACTION_PREFIX + actionName;
    }
}
