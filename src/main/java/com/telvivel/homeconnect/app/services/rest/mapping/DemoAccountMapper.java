/*
 * Syncs the demo accounts of the current hub backend with a response. For each entry under data,
 * an existing DemoAccount is looked up by hcId or a new one is created. Its fields are assigned
 * through assignTracked, and it is added to the list the mapper returns. Stored demo accounts of
 * the same backend that were not in the response are then deleted, and the parsed ones are
 * inserted or replaced in one transaction.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.DemoAccount;
import com.telvivel.homeconnect.app.model.dao.DemoAccountDao;
import com.telvivel.homeconnect.app.model.dao.DemoAccountQueries;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

public class DemoAccountMapper extends BaseMapper<List<DemoAccount>, Void> {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(DemoAccountMapper.class);
    /**
     * parse adds each parsed account to this list and returns it. The list belongs to the mapper
     * instance, not to a single call.
     */
    private final List<DemoAccount> demoAccounts = ListUtils.listOf(new DemoAccount[0]);
    private final HubBackendProvider backendProvider;

    public DemoAccountMapper(DatabaseManager databaseManager, HubBackendProvider backendProvider) {
        super(databaseManager);
        this.backendProvider = backendProvider;
    }

    @Override
    public List<DemoAccount> parse(Object responseData, Void context) {
        DemoAccount demoAccount;
        // Read once per call, so the token assigned below and the stored accounts compared in
        // deleteRemoved refer to the same backend.
        final HubBackend backend = backendProvider.getBackend();

        for (Map<String, Object> attributes : MappingUtils.getDataList(logger, (Map<String, Object>) responseData)) {

            demoAccount = databaseManager
                    .getDaoSession()
                    .getDemoAccountDao()
                    .queryBuilder()
                    .where(DemoAccountDao.Properties.primaryKey.eq(attributes.get("hcId")))
                    .unique();

            if (demoAccount == null) {
                demoAccount = new DemoAccount();
            }

            // The response keys map onto fields as written: hcId to display name, accountName to
            // email, token to region, and the backend name to token.
            demoAccount.setDisplayName((String) demoAccount.assignTracked(demoAccount.getDisplayName(),
                    attributes.get("hcId")));

            demoAccount.setEmail((String) demoAccount.assignTracked(demoAccount.getEmail(),
                    attributes.get("accountName")));

            demoAccount.setRegion((String) demoAccount.assignTracked(demoAccount.getRegion(),
                    attributes.get("token")));

            demoAccount.setToken(demoAccount.assignTracked(demoAccount.getToken(),
                    backend.name()));

            // The id is copied from the display name, which is the hcId just assigned.
            demoAccount.setDemoAccountId(demoAccount.getDisplayName());

            demoAccount.flushChanges();

            demoAccounts.add(demoAccount);
        }

        // Stored accounts for this backend that are missing from the parsed list are deleted from
        // the database.
        deleteRemoved(
                DemoAccountQueries.findDemoAccounts(databaseManager, backend),
                demoAccounts);

        // An empty response skips the insert, after deleteRemoved has already removed every stored
        // account of the backend.
        if (!demoAccounts.isEmpty()) {
            daoSession.getDemoAccountDao().insertOrReplaceInTx(demoAccounts);
        }

        return demoAccounts;
    }
}
