package com.ixlera.sdk.client.model.client;

import c9.c_2;

/**
 * Each channel is a boxed Boolean that stays null until its setter runs, so getters may return
 * null. Setters take primitives, so a channel once set cannot be cleared back to null.
 */
public class Agreements {

    @c_2("email")
    private Boolean email;

    @c_2("sms")
    private Boolean sms;

    @c_2("push")
    private Boolean push;

    @c_2("bluetooth")
    private Boolean bluetooth;

    @c_2("rfid")
    private Boolean rfid;

    @c_2("wifi")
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
