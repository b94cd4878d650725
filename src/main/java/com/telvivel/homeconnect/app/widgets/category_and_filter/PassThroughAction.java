/*
 * Identity Func1 on FilterOption, shared through the single INSTANCE: each call hands the option
 * to CategoryAndFilterBarViewModelImpl.access$3400 and returns it unchanged.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import rx.functions.Func1;

public final class PassThroughAction implements Func1<FilterOption, FilterOption> {
    public static final PassThroughAction INSTANCE = new PassThroughAction();

    private PassThroughAction() {
    }

    @Override
    public FilterOption call(FilterOption filterOption) {
        CategoryAndFilterBarViewModelImpl.access$3400(filterOption);
        return filterOption;
    }
}
