package com.ixlera.sdk.injector.net.exception;

import com.ixlera.sdk.injector.net.model.inject.page.PageType;

/**
 * Thrown by {@link Validable#validate()} when received data is missing a field or holds a value
 * that cannot be used. Unchecked, so validate() overrides need no throws clause.
 */
public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }

    public static ValidationException createEmptyFieldException(String fieldName) {
        return new ValidationException("Field '" + fieldName + "' is empty");
    }

    public static ValidationException createInvalidValueException(String fieldName) {
        return new ValidationException("Field '" + fieldName + "' has an invalid value");
    }

    public static ValidationException createFieldNegativeException(String fieldName) {
        return new ValidationException("Field '" + fieldName + "' must be greater than zero");
    }

    public static ValidationException createWrongTypeException(String expectedApiName, PageType actual) {
        return new ValidationException("Expected page type '" + expectedApiName + "' but was '"
                + (actual == null ? null : actual.getApiName()) + "'");
    }
}
