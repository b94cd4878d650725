/*
 * Turns a stream of setting item lists into a debounced stream built from each item's visibility:
 * every item's isVisible stream is mapped to the item when true and to null otherwise, and the
 * per-item streams are combined through RxUtils.toListObservable.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;

public class VisibleSettingsFilter {

    public static int debounceMillis = 500;

    public static Observable<List<SettingItemViewModel>> filterVisible(@NonNull Observable<List<SettingItemViewModel>> input) {
        return filterVisibleOn(input, Schedulers.computation());
    }

    public static Observable<List<SettingItemViewModel>> filterVisibleOn(@NonNull Observable<List<SettingItemViewModel>> input, @NonNull Scheduler scheduler) {
        // switchMap drops the previous list's visibility subscriptions whenever a new list
        // arrives.
        return input.switchMap((list) -> {
            Observable<List<SettingItemViewModel>> visibleItems;
            if (list != null && list.size() > 0) {
                visibleItems = RxUtils.toListObservable(ListUtils.mapNonNullToList(list, (item) -> item.isVisible().distinctUntilChanged().map((isVisible) -> {
                    if (Boolean.TRUE.equals(isVisible)) {
                        return item;
                    } else {
                        return null;
                    }
                })));
            } else {
                visibleItems = Observable.just(ListUtils.listOf());
            }
            // Equal consecutive results are dropped before the debounce, which waits
            // debounceMillis on the given scheduler, the computation scheduler by default.
            return visibleItems.distinctUntilChanged().debounce(debounceMillis, TimeUnit.MILLISECONDS, scheduler);
        });
    }
}
