/*
 * Treatment modes that each carry a fixed integer code, 0 to 2, which getValue returns.
 */
package com.telvivel.homeconnect.hcpservice;

public enum TreatmentSetting {
    kTreatmentSettingAuto(0),
    kTreatmentSettingStrict(1),
    kTreatmentSettingLazy(2);

    private final int value;
    TreatmentSetting(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
