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

    /**
     * Emits the account whenever it, one of its households or a device in those households
     * changes, so a change anywhere in the tree re-emits the root.
     */
    public static Observable<NestAccount> loadRoomTree(final NestAccount nestAccount) {
        // The account is fed in as a starting event, so the chain builds the tree before the first
        // change arrives.
        return Observable.H5(nestAccount.getChanges().asObservable().l5(Event2.of(nestAccount, nestAccount))
                .i3(ma -> {
                    final NestAccount account = ma.getValue();
                    List<NestHousehold> households;
                    // A DaoException while loading households is treated as an account with no
                    // households, not as an error.
                    try {
                        households = account.getHouseholds();
                    } catch (DaoException e) {
                        households = ListUtils.asList();
                    }
                    return Observable.L(
                            ListUtils.map(households, household -> household.getChanges().asObservable()
                                            .l5(Event2.of(household, household))
                                            .i3(ma2 -> Observable.L(
                                                    ListUtils.map(ma2.getValue().getDevices(), device -> device.getChanges().asObservable().l5(Event2.of(device, device))),
                                                    args -> nestAccount)
                                                    .l5(nestAccount))),
                                    args -> nestAccount).l5(nestAccount);
                })).e6(200, TimeUnit.MILLISECONDS);
    }

    /**
     * Same pattern as loadRoomTree for a feature and its appliances; the root feature is always
     * emitted.
     */
    public static Observable<NestFeature> loadZoneTree(@NonNull final NestFeature nestFeature) {
        return Observable.H5(nestFeature.getChanges().asObservable().l5(Event2.of(nestFeature, nestFeature))
                .i3(childMa -> Observable.L(
                        ListUtils.map(childMa.getValue().getAppliances(), feature -> feature.getChanges().asObservable()
                                .i3(Event2::getValue).l5(null)),
                        args -> nestFeature)
                        .l5(nestFeature))
        ).e6(200, TimeUnit.MILLISECONDS);
    }
}
