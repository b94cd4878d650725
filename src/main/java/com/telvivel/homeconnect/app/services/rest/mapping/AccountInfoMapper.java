package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

/**
 * This mapper parses the responses of the user account info endpoint.
 */
public class AccountInfoMapper extends BaseMapper<Account, Void> {

    /**
     * The constant LOG.
     */
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(AccountInfoMapper.class);

    /**
     * Instantiates a new Account info mapper.
     *
     * @param databaseManager the database manager
     */
    public AccountInfoMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @Override
    public Account parse(Object object, Void params) {

        Map<String, Object> accountMap = (Map<String, Object>) object;
        // The account is resolved from the outer map first, because the unwrapped map below holds
        // only the inner data.
        Account account = resolveAccount(accountMap);
        AccountStateMapper accountStateMapper = new AccountStateMapper(databaseManager);
        accountMap = MappingUtils.getDataMap(LOG, accountMap);
        accountStateMapper.parse(accountMap, account);
        return account;
    }
}
