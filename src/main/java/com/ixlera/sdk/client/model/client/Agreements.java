/*
 * Mutable set of six consent flags (email, SMS, push, Bluetooth, RFID and Wi-Fi) used inside the
 * account and registration models. The flags are boxed Booleans, so a flag that is never set stays
 * null and, under Gson's default settings, is left out of the JSON. The setters take primitive
 * booleans and autobox them, so once a flag is set this API cannot reset it to null.
 */
package com.ixlera.sdk.client.model.client;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can be held by Serializable models such as AccountInformation.
 */
public class Agreements implements Serializable {

    @SerializedName("email")
    private Boolean email;

    @SerializedName("sms")
    private Boolean sms;

    @SerializedName("push")
    private Boolean push;

    @SerializedName("bluetooth")
    private Boolean bluetooth;

    @SerializedName("rfid")
    private Boolean rfid;

    @SerializedName("wifi")
    private Boolean wifi;

    public Boolean getBluetooth() {
        return bluetooth;
    }

    public Boolean getEmail() {
        return email;
    }

    public Boolean getPush() {
        return push;
    }

    public Boolean getRfid() {
        return rfid;
    }

    public Boolean getSms() {
        return sms;
    }

    public Boolean getWifi() {
        return wifi;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public void setRfid(boolean rfid) {
        this.rfid = rfid;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }
}
