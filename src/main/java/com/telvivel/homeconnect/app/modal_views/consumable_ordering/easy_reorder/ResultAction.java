/*
 * Wraps a view model as an RxJava Func1: each call passes its argument to the target's
 * handleReload and returns null.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import rx.functions.Func1;

public final class ResultAction implements Func1 {
    public final OneStepReorderingViewModel target;

    public ResultAction(OneStepReorderingViewModel target) { this.target = target; }

    @Override
    public Object call(Object arg) { target.handleReload(arg); return null; }
}
