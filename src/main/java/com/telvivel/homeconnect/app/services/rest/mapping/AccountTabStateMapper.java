/*
 * Parses a tab counter response for one account and stores the results. The account is resolved
 * from the response's hcId first, because TabStateMapper needs it as context. The data list is
 * then handed to TabStateMapper, and every returned DishwasherTabCounterData is inserted or
 * replaced in one transaction. Unlike the camera image mapper, nothing is deleted and the account
 * is not notified of changes.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

public class AccountTabStateMapper extends BaseMapper<Account, Void> {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(AccountTabStateMapper.class);

    public AccountTabStateMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @Override
    public Account parse(Object responseData, Void context) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> responseDataMap = (Map<String, Object>) responseData;

        // parse associated account
        final Account account = resolveAccount(responseDataMap);

        // parse tab state(s)
        final TabStateMapper tabStateMapper = new TabStateMapper(databaseManager);
        final List<DishwasherTabCounterData> tabStates =
                tabStateMapper.parse(
                        MappingUtils.getDataList(logger, responseDataMap),
                        account
                );

        // Rows with a matching key are overwritten, while stored rows absent from this response
        // are kept.
        daoSession
                .getDishwasherTabCounterDataDao()
                .insertOrReplaceInTx(tabStates);

        return account;
    }
}
