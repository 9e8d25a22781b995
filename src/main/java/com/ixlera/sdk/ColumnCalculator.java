/*
 * Counts how many items, each with its spacing added, fit across a screen width, never returning
 * fewer than one.
 */
package com.ixlera.sdk;

public class ColumnCalculator {
    public static int calculateColumns(float itemWidthDp, float screenWidthDp, float minSpacingDp) {
        int fullItemSize = (int) (itemWidthDp + Math.max(0f, minSpacingDp));
        int count = (int) screenWidthDp / fullItemSize;
        return count == 0 ? count + 1 : count;
    }
}
