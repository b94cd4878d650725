/*
 * Stores whether new notifications are available for an account. parse reads the
 * newNotificationsAvailable flag from the data map and resolves the account from the top-level
 * hcId. It assigns the flag through assignTracked, writes the account with insertOrReplace, and
 * only then calls flushChanges. The account is kept in a field so persistAccount can write it
 * without a parameter, which makes persistAccount depend on parse setting that field first.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class NewNotificationsMapper extends BaseMapper<Account, Void> {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(NewNotificationsMapper.class);
    private static final String NEW_NOTIFICATIONS_KEY = "newNotificationsAvailable";
    private Account account;

    // region public

    public NewNotificationsMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    // endregion

    // region inherited
    @Override
    public Account parse(Object response, Void context) {

        final Map<String, Object> responseMap = (Map<String, Object>) response;
        final Map<String, Object> data = MappingUtils.getDataMap(logger, responseMap);

        // Checked before the account is resolved, so a response without the flag is reported ahead
        // of any account lookup.
        MappingUtils.check(logger,
                () -> data.containsKey(NEW_NOTIFICATIONS_KEY),
                true,
                "Expected \"newNotificationsAvailable\" key but it wasn't included in the response");

        final Account account = resolveAccount(responseMap);

        this.account = account;
        // The cast keeps a JSON null as null, while a non-boolean value throws ClassCastException.
        final Boolean hasNewNotifications = (Boolean) data.get(NEW_NOTIFICATIONS_KEY);

        account.setHasNewNotifications(account.assignTracked(account.getHasNewNotifications(), hasNewNotifications));

        persistAccount();

        account.flushChanges();

        return account;
    }

    // endregion

    // region private

    private void persistAccount() {
        daoSession.getAccountDao().insertOrReplace(account);
    }
    // endregion

}
