/*
 * Adapts a partner choice to an RxJava Func1: each call passes the stored partner and the call's
 * argument to the target's handlePartnerSelection, then returns null.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;

import rx.functions.Func1;

public final class PartnerSelectAction implements Func1 {
    public final OneStepReorderingViewModel target;
    public final OrderingPartner partner;

    public PartnerSelectAction(OneStepReorderingViewModel target, OrderingPartner partner) { this.target = target; this.partner = partner; }

    @Override
    public Object call(Object arg) { target.handlePartnerSelection(partner, arg); return null; }
}
