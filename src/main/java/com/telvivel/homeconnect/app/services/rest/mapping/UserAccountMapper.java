/*
 * Maps a user account response. parse resolves the account and hands the "user", "homeAppliances"
 * and "smartDevices" parts to their own mappers. It then assigns the user and login type and
 * writes the user, appliances, devices and account. Whether the account announces a change depends
 * on comparing the stored appliance and device lists with the newly mapped ones, and that
 * comparison runs before anything is written.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.SmartDevice;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

public class UserAccountMapper extends BaseMapper<Account, Void> {
    private static final TagLogger log = LoggerKt.getLoggerForClass(UserAccountMapper.class);

    private final SecureKeyValueStore secureStore;
    
    private Account                           account;
    private User user;
    private List<HomeApplianceData> homeAppliances = ListUtils.listOf();
    private List<SmartDevice>       smartDevices   = ListUtils.listOf();

    public UserAccountMapper(DatabaseManager databaseManager, SecureKeyValueStore secureStore) {
        super(databaseManager);

        this.secureStore = secureStore;
    }

    /**
     * Called before saveChildren and before the clear calls in parse. A difference in either list
     * counts as a change.
     */
    private boolean hasChanges() {
        boolean accountChanges = hasChanged(account.getHomeAppliances(), homeAppliances);
        boolean deviceChanges = hasChanged(account.getSmartDevices(), smartDevices);
        
        return accountChanges || deviceChanges;
    }

    /**
     * Each child mapper gets its part of data and the account as parent. A part missing from data
     * is passed as null.
     */
    private void mapChildren(Map<String, Object> data, Account parent) {
        user = new UserProfileMapper(databaseManager).parse(data.get("user"), parent);
        homeAppliances = new AccountHomeApplianceMapper(databaseManager, secureStore).parse(data.get("homeAppliances"), parent);
        smartDevices = new SmartDeviceMapper(databaseManager).parse(data.get("smartDevices"), parent);
    }

    /**
     * The user is inserted before its flushChanges, and the account is written last, after its
     * appliances and devices.
     */
    private void saveChildren() {
        if (user != null) {
            daoSession.getUserDao().insertOrReplace(user);
            user.flushChanges();
        }

        if (homeAppliances != null) {
            daoSession.getHomeApplianceDataDao().insertOrReplaceInTx(homeAppliances);
        }
        
        if (!smartDevices.isEmpty()) {
            daoSession.getSmartDeviceDao().insertOrReplaceInTx(smartDevices);
        }
        
        if (account != null) {
            daoSession.getAccountDao().insertOrReplace(account);
        }
    }

    @Override
    public Account parse(Object src, Void input) {
        // daoSession is refreshed from databaseManager before any lookup.
        daoSession = databaseManager.getDaoSession();

        Map<String, Object> srcMap = (Map<String, Object>) src;
        Map<String, Object> data = MappingUtils.getDataMap(log, srcMap);

        account = resolveAccount(srcMap);
        mapChildren(data, account);
        
        account.setUser(account.assignTracked(account.getUser(), user));

        // The login type changes only when the key is present. The match ignores case, so "abc"
        // and "ABC" pick the same type, and an unknown value assigns null.
        if (data.containsKey("loginType")) {
            String loginType = (String) data.get("loginType");
            Account.LoginType value = null;
            for (Account.LoginType type : Account.LoginType.values()) {
                if (type.value.equalsIgnoreCase(loginType)) {
                    value = type;
                    break;
                }
            }

            account.setLoginType(account.assignTracked(account.getLoginType(), value));
        }

        boolean hasChanged = hasChanges();
        saveChildren();
        account.clearSmartDevices();
        account.clearHomeAppliances();
        
        // A changed appliance or device list triggers notifyChanged; otherwise only flushChanges
        // runs.
        if (hasChanged) {
            account.notifyChanged();
        } 
        else {
            account.flushChanges();
        }
        
        return account;
    }
}
