/*
 * Parses a response of camera image headers for one account and syncs them to the database.
 * resolveAccount picks the account from the response's hcId. A fresh ApplianceMapper parses each
 * entry of the data list with that account, and null results are dropped. deleteRemoved then
 * deletes the account's previous links that are no longer present, and the new headers are stored
 * in one transaction. The account is notified only when the set of headers changed.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImageHeader;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

public class AccountCameraImageMapper extends BaseMapper<Account, Void> {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(AccountCameraImageMapper.class);

    public AccountCameraImageMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Skips the write for an empty list. An empty response still reaches deleteRemoved first, so
     * every previously linked header is deleted and nothing is inserted.
     */
    private void saveCameraImageHeaders(List<CameraImageHeader> cameraImageHeaders) {
        if (!cameraImageHeaders.isEmpty()) {
            daoSession.getCameraImageHeaderDao().insertOrReplaceInTx(cameraImageHeaders);
        }
    }

    @Override
    public Account parse(Object responseData, Void context) {
        final List<Map<String, Object>> dataList;
        final Map<String, Object> attributes = (Map<String, Object>) responseData;
        final List<CameraImageHeader> cameraImageHeaders = ListUtils.listOf(new CameraImageHeader[0]);
        final Account account;

        dataList = MappingUtils.getDataList(logger, attributes);
        account = resolveAccount(attributes);

        for (Map<String, Object> cameraHeaderAttributes : dataList) {
            final ApplianceMapper applianceMapper = new ApplianceMapper(databaseManager);
            final CameraImageHeader cameraImageHeader = applianceMapper.parse(cameraHeaderAttributes, account);
            if (cameraImageHeader != null) {
                cameraImageHeaders.add(cameraImageHeader);
            }
        }

        // Must run before saving, because it compares the links the account held with the parsed
        // headers using equals. For example, links [A, B] and parsed [B, C] delete A and report a
        // change.
        final boolean hasAccountChanges = deleteRemoved(account.getLinks(), cameraImageHeaders);
        saveCameraImageHeaders(cameraImageHeaders);
        // Called only once deletion and saving are done, after getLinks was read for the
        // comparison above.
        account.clearLinks();

        if (hasAccountChanges) {
            account.notifyChanged();
        }
        return account;
    }
}
