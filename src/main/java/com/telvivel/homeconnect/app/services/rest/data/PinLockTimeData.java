package com.telvivel.homeconnect.app.services.rest.data;

/**
 * Until when the phone verification stays locked after too many wrong pins.
 */
public class PinLockTimeData {

    /**
     * A plain String; no time format is parsed or checked here.
     */
    private String lockTime;

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }
}
