/*
 * Maps a list of device entries into SmartDevice entities owned by one account. Each entry's
 * identifier plus the account's OAuth key forms the primary key. A stored device with that key is
 * reused; otherwise a new one is created with its model name and id set. The fields are then
 * assigned through assignTracked, the account is linked and flushChanges is called. The devices
 * are returned without being saved here.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.SmartDevice;
import com.telvivel.homeconnect.app.model.dao.SmartDeviceDao;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

public class SmartDeviceMapper extends BaseMapper<List<SmartDevice>, Account> {
    public SmartDeviceMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * unique() gives null when no row matches, which findOrCreateSmartDevice takes as the signal
     * to create a device.
     */
    private SmartDevice findSmartDevice(final String primaryKey) {
        return databaseManager
                .getDaoSession()
                .getSmartDeviceDao()
                .queryBuilder()
                .where(SmartDeviceDao.Properties.primaryKey.eq(primaryKey))
                .unique();
    }

    /**
     * The lookup key and the new id use the same concatenation, so a device created here is found
     * on a later call once it is stored. For example, identifier "X1" and key "k9" give "X1k9".
     */
    private SmartDevice findOrCreateSmartDevice(String modelName, String userAccountId) {
        SmartDevice device = findSmartDevice(modelName + userAccountId);

        if (device == null) {
            device = new SmartDevice();
            device.setModelName(modelName);
            device.setDeviceId(device.getModelName() + userAccountId);
        }
        return device;
    }

    @Override
    public List<SmartDevice> parse(Object responseData, Account account) {

        List<Map<String, Object>> dataList = (List) responseData;

        List<SmartDevice> deviceList = ListUtils.listOf(new SmartDevice[0]);

        for (Map<String, Object> deviceData : dataList) {

            SmartDevice smartDevice = findOrCreateSmartDevice(
                    (String) deviceData.get("identifier"),
                    account.getOauthKey()
            );

            // Response keys land in fields as written: type to vendor name, platform to serial
            // number, tokenValid to connected, pushid to firmware version and name to instance
            // name.
            smartDevice.setVendorName((String) smartDevice.assignTracked(smartDevice.getVendorName(),
                    deviceData.get("type")));
            smartDevice.setSerialNumber((String) smartDevice.assignTracked(smartDevice.getSerialNumber(),
                    deviceData.get("platform")));
            smartDevice.setConnected((Boolean) smartDevice.assignTracked(smartDevice.getConnected(),
                    deviceData.get("tokenValid")));
            smartDevice.setFirmwareVersion((String) smartDevice.assignTracked(smartDevice.getFirmwareVersion(),
                    deviceData.get("pushid")));
            smartDevice.setInstanceName((String) smartDevice.assignTracked(smartDevice.getInstanceName(),
                    deviceData.get("name")));

            // Set on reused devices too, so every returned device points to the account passed as
            // context.
            smartDevice.setAccount(account);

            smartDevice.flushChanges();
            deviceList.add(smartDevice);
        }
        return deviceList;
    }
}
