/*
 * Immutable pair of two LegalData values, tosData and dptData. Both are annotated non-null in the
 * constructor and are read back through plain getters.
 */
package com.telvivel.homeconnect.app.services.rest.data;

import androidx.annotation.NonNull;

public class IntegratedServiceLegalResponse {

    private final LegalData tosData;
    private final LegalData dptData;

    public IntegratedServiceLegalResponse(@NonNull LegalData tosData, @NonNull LegalData dptData) {
        this.tosData = tosData;
        this.dptData = dptData;
    }

    public LegalData getDptData() {
        return dptData;
    }

    public LegalData getTosData() {
        return tosData;
    }
}
