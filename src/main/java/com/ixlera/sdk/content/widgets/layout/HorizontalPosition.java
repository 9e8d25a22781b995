package com.ixlera.sdk.content.widgets.layout;

/**
 * Which side of the price the currency stands on.
 */
public enum HorizontalPosition {
    LEFT,
    RIGHT
}
