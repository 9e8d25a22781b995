/*
 * Contract for model objects that check, and may normalize, their own fields after parsing.
 */
package com.ixlera.sdk.injector.net.exception;

public interface Validable {
    void validate();
}
