package com.ixlera.sdk.client.model.push;

import c9.c_2;

public class RegisterForPushRequest {

    /**
     * Always the EC256 id, which is 1. The constructor takes no algorithm, so every request
     * declares the same scheme as publicKey.
     */
    @c_2("algorithm")
    private final int algorithm = PushEncryptionAlgorithm.EC256.getAlgorithmId();

    @c_2("deviceId")
    private final String deviceId;

    @c_2("registrationId")
    private final String registrationId;

    @c_2("type")
    private final String type;

    @c_2("manufacturer")
    private final String manufacturer;

    @c_2("model")
    private final String model;

    @c_2("osVersion")
    private final String osVersion;

    @c_2("product")
    private final String product;

    @c_2("screenWidth")
    private final int screenWidth;

    @c_2("screenHeight")
    private final int screenHeight;

    @c_2("mobilePushAgreement")
    private final Boolean mobilePushAgreement;

    @c_2("publicKey")
    private final String publicKey;

    /**
     * Values are stored as given, with no null or range checks. Screen sizes are primitive ints,
     * so they cannot be absent, while mobilePushAgreement is a Boolean and may be null.
     */
    public RegisterForPushRequest(String deviceId, String registrationId, String type, String manufacturer,
                                  String model, String osVersion, String product, int screenWidth, int screenHeight,
                                  Boolean mobilePushAgreement, String publicKey) {
        this.deviceId = deviceId;
        this.registrationId = registrationId;
        this.type = type;
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = osVersion;
        this.product = product;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.mobilePushAgreement = mobilePushAgreement;
        this.publicKey = publicKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getProduct() {
        return product;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getType() {
        return type;
    }

    /**
     * Private, so callers cannot choose another algorithm. Adding a constant has no effect unless
     * the algorithm field initializer changes too.
     */
    private enum PushEncryptionAlgorithm {

        EC256(1);
        private final int algorithmId;

        PushEncryptionAlgorithm(int algorithmId) {
            this.algorithmId = algorithmId;
        }

        public int getAlgorithmId() {
            return algorithmId;
        }
    }
}
