/*
 * Builds RxJava streams that re-emit a root entity whenever it or an entity below it changes.
 * loadRoomTree watches an account, its households and their devices, and loadZoneTree watches a
 * feature and its appliances. When a parent changes, switchOnNext or switchMap drops the
 * subscriptions to its old children and rebuilds them from the current lists. Bursts are throttled
 * to the latest value per 200 ms.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.model.dao.NestAccount;
import com.telvivel.homeconnect.app.model.dao.NestFeature;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class ApplianceTreeLoader {

    public static Observable<NestAccount> loadRoomTree(final NestAccount nestAccount) {
        return Observable.switchOnNext(nestAccount.getChanges().asObservable().startWith(Event2.of(nestAccount, nestAccount))
                .map(ma -> {
                    final NestAccount account = ma.getValue();
                    List<NestHousehold> households;
                    try {
                        // A DaoException while loading households is treated as an account with no
                        // households.
                        households = account.getHouseholds();
                    } catch (DaoException e) {
                        households = ListUtils.listOf();
                    }
                    // combineLatest waits until every child stream has emitted once, so each
                    // stream starts with its own entity. The trailing startWith emits the account
                    // at once, even when the household list is empty.
                    return Observable.combineLatest(
                            ListUtils.mapToList(households, household -> household.getChanges().asObservable()
                                            .startWith(Event2.of(household, household))
                                            .switchMap(ma2 -> Observable.combineLatest(
                                                    ListUtils.mapToList(ma2.getValue().getDevices(), device -> device.getChanges().asObservable().startWith(Event2.of(device, device))),
                                                    args -> nestAccount)
                                                    .startWith(nestAccount))),
                                    args -> nestAccount).startWith(nestAccount);
                })).throttleLast(200, TimeUnit.MILLISECONDS);
    }

    public static Observable<NestFeature> loadZoneTree(@NonNull final NestFeature nestFeature) {
        // Each appliance stream starts with null so combineLatest can emit before any appliance
        // has changed; the combined value is always the feature itself.
        return Observable.switchOnNext(nestFeature.getChanges().asObservable().startWith(Event2.of(nestFeature, nestFeature))
                .map(childMa -> Observable.combineLatest(
                        ListUtils.mapToList(childMa.getValue().getAppliances(), feature -> feature.getChanges().asObservable()
                                .map(Event2::getValue).startWith((com.telvivel.homeconnect.app.model.dao.NestHomeAppliance) null)),
                        args -> nestFeature)
                        .startWith(nestFeature))
        ).throttleLast(200, TimeUnit.MILLISECONDS);
    }
}
