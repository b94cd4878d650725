/*
 * Account helpers: pick an appliance alias that no other appliance uses, build a stream that
 * re-emits the account when it or any of its appliances changes, and decide from assets and
 * appliances whether ADRS applies or this account is a hood super user. All methods are static and
 * share only the logger.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;

import java.util.concurrent.TimeUnit;

import ma.bindings.event.Event2;
import rx.Observable;

public class AccountUtils {
    private static final TagLogger logger = LoggerKt.getLoggerForClass(AccountUtils.class);

    private AccountUtils() {
    }

    /**
     * Gives back the alias, or "alias 2", "alias 3" and so on, whichever is first not used by any
     * appliance. The number format comes from format.
     */
    public static String uniqueHomeApplianceAlias(Account account, String alias, ResourceHelper resourceHelper) {
        if (account == null) {
            logger.debug("Cannot retrieve Unique HomeAppliance Alias for account that is null");
            return null;
        }
        String uniqueAlias = alias;
        int counter = 1;
        while (counter < Integer.MAX_VALUE) {

            String aliasToTry = uniqueAlias;
            // Counter 1 tries the bare alias, and later rounds try the formatted "alias N". With
            // appliances named "Oven" and "Oven 2", the loop tries "Oven", then "Oven 2", and
            // returns "Oven 3". Appliances with a null alias never block a name.
            if (counter > 1) {
                aliasToTry = resourceHelper.format("%s %d", alias, counter);
            }

            boolean aliasExists = false;
            for (HomeApplianceData data : account.getHomeAppliances()) {
                if (data.getAlias() != null) {
                    if (data.getAlias().equals(aliasToTry)) {
                        aliasExists = true;
                        break;
                    }
                }
            }
            counter++;
            if (!aliasExists) {
                return aliasToTry;
            } else {
                uniqueAlias = aliasToTry;
            }
        }
        return uniqueAlias;
    }

    public static Observable<Account> refreshAccount(@NonNull Account account) {

        // Each account change event restarts the inner stream through switchOnNext, so appliances
        // that were added or removed are picked up and the old per-appliance subscriptions are
        // dropped. startWith on the outer stream and on each appliance stream makes them fire once
        // without waiting for a change.
        return Observable.switchOnNext(account.getChanges().asObservable().startWith(Event2.of(account, account))

            .map((changedAccount) -> {
                // combineLatest emits only after every appliance stream has emitted, which the
                // per-appliance startWith ensures. startWith(account) still emits when the list is
                // empty. Every emission is the account passed in. throttleLast then keeps only the
                // latest emission per 200 ms window.
                return Observable.combineLatest(
                    ListUtils.mapToList(changedAccount.getValue().getHomeAppliances(),
                        (homeAppliance) -> homeAppliance.getChanges().asObservable()
                            .startWith(Event2.of(homeAppliance, homeAppliance))
                    ),

                    args -> account
                )
                    .startWith(account);
            })
        )
            .throttleLast(200, TimeUnit.MILLISECONDS);
    }

    public static Observable<Boolean> isAdrsEnabledObservable(@NonNull Account account) {

        return account.getOtherAssetsObservable()

            .map((assets) -> {

                // Runs again for each new asset list. The result is true only when the ADRS
                // enabled asset holds a true value and at least one appliance has an Amazon Dash
                // entry; null entries in the asset list are skipped.
                final OtherAsset adrsEnabled = ListUtils.findFirst(assets, (asset) -> asset != null && "IntegratedServices.ADRS.Enabled".equals(asset.getAssetKey()));
                if (adrsEnabled != null && adrsEnabled.isValueTrue()) {
                    return ListUtils.anyMatch(ListUtils.cloneToList(account.getHomeAppliances()),
                        homeApplianceData -> homeApplianceData.getAmazonDash() != null);
                }

                return false;
            });
    }

    public static boolean isHoodSuperuser(@NonNull Account account) {
        // An appliance counts only when this account is assigned to it as super user.
        return ListUtils.anyMatch(account.getHomeAppliances(), (ha) ->
            FeatureAssets.isAccountAssigned(ha, account));
    }
}
