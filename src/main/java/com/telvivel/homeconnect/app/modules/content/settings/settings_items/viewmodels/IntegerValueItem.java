/*
 * Read-only settings row that exposes a caller-supplied integer stream unchanged. Description,
 * icon and title are each a stream emitting one null, so the row carries no text or icon of its
 * own.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import rx.Observable;

public class IntegerValueItem extends BaseSettingDetailItemViewModel implements IntegerValueItemViewModel {

    private final Observable<Integer> value;

    public IntegerValueItem(List<ValueControlViewModel> controlViewModelList, Observable<Integer> value, Observable<Boolean> isVisibleObservable, int position) {
        super(controlViewModelList, Observable.just(null), Observable.just(null), Observable.just(null), Observable.just(true), isVisibleObservable, position);
        this.value = value;
    }

    @Override
    public Observable<Integer> getIntegerValue() {
        return value;
    }
}
