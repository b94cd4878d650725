/*
 * Replaces an account's other assets with those in a REST response. map resolves the account, maps
 * the response data list through OtherAssetsMapper, reconciles the result with the account's
 * stored assets through deleteRemoved, and saves the new list in one transaction. It then clears
 * the cached asset relations on the account and on each of its appliances. Appliances are notified
 * and the account refreshed only when deleteRemoved reported a change. The otherAssets field
 * carries the mapped list from map to saveOtherAssets.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

public class AccountOtherAssetsMapper extends BaseMapper<Account, Void> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(AccountOtherAssetsMapper.class);
    /**
     * Overwritten on every map call; it starts empty, so saveOtherAssets writes nothing before the
     * first map.
     */
    private List<OtherAsset> otherAssets = ListUtils.listOf();

    public AccountOtherAssetsMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * The bulk DAO call is skipped when the list is empty.
     */
    private void saveOtherAssets() {
        if (!otherAssets.isEmpty()) {
            daoSession.getOtherAssetDao().insertOrReplaceInTx(otherAssets);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Account map(Object object, Void to) {
        // The session is fetched again on every map call rather than relying on the one taken when
        // the mapper was constructed.
        daoSession = databaseManager.getDaoSession();

        Map<String, Object> jsonResponse = (Map<String, Object>) object;

        final List<Map<String, Object>> others =
                MappingUtils.getDataList(LOG, jsonResponse);

        final Account account = resolveAccount(jsonResponse);

        otherAssets = new OtherAssetsMapper(databaseManager).map(others, account);

        // Reconciling against the assets the account already has must happen before saving, and
        // its result decides whether listeners get told about the change.
        boolean isDbDirty = deleteRemoved(account.getOtherAssets(), otherAssets);

        saveOtherAssets();

        // The cached relations are cleared so that the next read loads them again from the
        // database.
        account.clearOtherAssets();
        for (HomeApplianceData home : account.getHomeAppliances()) {
            home.clearOtherAssets();
            if (isDbDirty) {
                home.notifyChanged();
            }
        }

        if (isDbDirty) {
            // Runs after the save, so the reloaded relation includes the rows just written.
            account.refreshOtherAssets();
        }
        return account;
    }

}
