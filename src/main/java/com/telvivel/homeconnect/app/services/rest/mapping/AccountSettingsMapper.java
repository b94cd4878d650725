/*
 * Applies a settings response to an existing account and stores it. The autoDownload string is
 * passed to assignTracked along with the account's current name, and the result is stored as the
 * name. The account is then written with insertOrReplace and its tracked changes are flushed, and
 * the same object is returned.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

/**
 * This mapper updates the given account settings
 */
public class AccountSettingsMapper extends BaseMapper<Account, Account> {

    /**
     * The constant LOG.
     */
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(AccountSettingsMapper.class);

    /**
     * Instantiates a new Account settings mapper.
     *
     * @param databaseManager the database manager
     */
    public AccountSettingsMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @Override
    public Account parse(final Object object, final Account account) {

        final Map<String, Object> settingsMap = (Map<String, Object>) object;
        Map<String, Object> flatMap = settingsMap;

        // Both wrapped and flat responses are accepted: without a data key, fields are read
        // straight from the top-level map.
        if (settingsMap.containsKey("data")) {
            flatMap = MappingUtils.getDataMap(LOG, settingsMap);
        }

        final String autoDownload = (String) flatMap.get("autoDownload");
        account.setName(account.assignTracked(account.getName(), autoDownload));
        daoSession.getAccountDao().insertOrReplace(account);
        account.flushChanges();
        return account;
    }

}
