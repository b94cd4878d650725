/*
 * Names the two legal agreement kinds; toString returns the lowercase segment used in the
 * legal-data request path.
 */
package com.telvivel.homeconnect.app.modal_views.legal.viewmodels;

public enum  LegalAgreementType {
    TOS("tos"),
    DPT("dpt");

    private final String stringValue;

    LegalAgreementType(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
