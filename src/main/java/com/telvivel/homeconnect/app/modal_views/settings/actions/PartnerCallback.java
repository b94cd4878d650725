/*
 * Adapts a partner choice to an RxJava Func1: call forwards the fixed partner and its incoming
 * argument to owner.onPartnerSelected and always returns null.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;

import rx.functions.Func1;

public final class PartnerCallback implements Func1 {
    public final TabsLackSettingsView owner;
    public final OrderingPartner partner;

    public PartnerCallback(TabsLackSettingsView owner, OrderingPartner partner) {
        this.owner = owner;
        this.partner = partner;
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        owner.onPartnerSelected(partner, obj);
        return null;
    }
}
