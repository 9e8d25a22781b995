/*
 * Immutable request body that registers a device for push messages. It carries device details,
 * screen size, the push consent flag and a public key, each written by Gson under its field name.
 * The algorithm value is not a constructor argument: every instance takes it from the private
 * PushEncryptionAlgorithm enum. The algorithm, mobilePushAgreement and publicKey values have no
 * getters here.
 */
package com.ixlera.sdk.client.model.push;

import com.google.gson.annotations.SerializedName;

public class RegisterForPushRequest {

    /**
     * Always 1, the id of EC256, the only constant in the enum; as an instance field with an
     * initializer it is serialized along with the constructor-set fields.
     */
    @SerializedName("algorithm")
    private final int algorithm = PushEncryptionAlgorithm.EC256.getAlgorithmId();

    @SerializedName("deviceId")
    private final String deviceId;

    @SerializedName("registrationId")
    private final String registrationId;

    @SerializedName("type")
    private final String type;

    @SerializedName("manufacturer")
    private final String manufacturer;

    @SerializedName("model")
    private final String model;

    @SerializedName("osVersion")
    private final String osVersion;

    @SerializedName("product")
    private final String product;

    @SerializedName("screenWidth")
    private final int screenWidth;

    @SerializedName("screenHeight")
    private final int screenHeight;

    /**
     * Boxed Boolean, so besides true and false the caller may pass null.
     */
    @SerializedName("mobilePushAgreement")
    private final Boolean mobilePushAgreement;

    @SerializedName("publicKey")
    private final String publicKey;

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
     * Private, so callers cannot pick an algorithm; adding a constant here changes nothing that is
     * sent unless the algorithm initializer above names it.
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
