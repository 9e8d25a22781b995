/*
 * A lazy singleton subclass of SdkConfig. It captures the superclass base URL once, at
 * construction, and returns that stored value from getBaseUrl afterwards.
 */
package com.ixlera.sdk;

public class DeviceIdentifierHolder extends SdkConfig implements DeviceIdentifier {
    private String identifier;
    private static DeviceIdentifierHolder instance2;

    private DeviceIdentifierHolder() {
        // Calling super explicitly skips the override below, which at this point would return the
        // still-null field.
        identifier = super.getBaseUrl();
    }

    public static DeviceIdentifier getInstance4() {
        if (instance2 == null) {
            instance2 = new DeviceIdentifierHolder();
        }

        return instance2;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable throwable) {
            // Checked exceptions from clone leave the method without being declared.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getBaseUrl() {
        return identifier;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
