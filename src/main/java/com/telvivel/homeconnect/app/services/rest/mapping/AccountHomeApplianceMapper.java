/*
 * Turns a list of device maps from a REST response into HomeApplianceData entities for one
 * account. For each entry, parse finds the stored appliance by a key built from the identifier and
 * the account's OAuth key, or builds a new unsaved one. It then passes every field through the
 * entity's assignTracked with the current value and the incoming one. AES key material goes to the
 * SecureKeyValueStore given to the constructor rather than to entity fields. The entry's users are
 * mapped by ApplianceUserMapper, reconciled with the stored users through deleteRemoved and
 * written in one transaction, and the appliance is then either notified or flushed.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceDataDao;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Maps appliance entries for an account and stores their keys in the secure store and their users
 * through the DAO.
 */
public class AccountHomeApplianceMapper extends BaseMapper<List<HomeApplianceData>, Account> {
    /**
     * Store that each appliance loads its AES IV and key from and saves them to; every entry in a
     * parse call uses this same instance.
     */
    private final SecureKeyValueStore secureStore;

    public AccountHomeApplianceMapper(final DatabaseManager databaseManager, final SecureKeyValueStore secureStore) {
        super(databaseManager);

        this.secureStore = secureStore;
    }

    /**
     * Returns the single appliance whose primaryKey column equals the given key, or null when no
     * row matches; greenDAO's unique throws when more than one row matches.
     */
    private HomeApplianceData findHomeAppliance(final String primaryKey) {
        return databaseManager
                .getDaoSession()
                .getHomeApplianceDataDao()
                .queryBuilder()
                .where(HomeApplianceDataDao.Properties.primaryKey.eq(primaryKey))
                .unique();
    }

    /**
     * On a miss the new entity gets the joined key as its applianceId and the raw identifier as
     * its product type name. For example, identifier "X" gives applianceId joinKeys("X", oauthKey)
     * and productTypeName "X".
     */
    private HomeApplianceData findOrCreateByIdentifier(final String uniqueIdentifier,
                                                       final Account account) {

        // The key joins the identifier with the OAuth key, not the account key that
        // findOrCreateHomeAppliance uses.
        String primaryKey = HomeApplianceData.joinKeys(uniqueIdentifier, account.getOauthKey());

        HomeApplianceData appliance = findHomeAppliance(primaryKey);

        // A new appliance is not stored here; only its users are written later in parse.
        if (appliance == null) {
            appliance = new HomeApplianceData();
            appliance.setProductTypeName(uniqueIdentifier);
            appliance.setApplianceId(primaryKey);
            appliance.setAccount(account);
        }

        return appliance;
    }

    @Override
    public List<HomeApplianceData> parse(Object responseData, Account account) {
        // Holds one appliance per device map, in response order, including appliances created new
        // during this call.
        List<HomeApplianceData> applianceList = ListUtils.listOf(new HomeApplianceData[0]);

        // The response is cast to a list of maps, so a non-list input throws ClassCastException
        // before any entry is handled.
        for (Map<String, Object> deviceObject : (List<Map<String, Object>>) responseData) {
            // Each device is resolved first, so every assignTracked call below receives the stored
            // value when the row exists, or the new entity's defaults otherwise.
            HomeApplianceData homeAppliance = findOrCreateByIdentifier(
                    (String) deviceObject.get("identifier"),
                    account
            );

            // Each assignment passes assignTracked the current value first and the response value
            // second, then writes the result back. The String casts throw when the response holds
            // a value of another type.
            homeAppliance.setApplianceName((String) homeAppliance.assignTracked(homeAppliance.getApplianceName(), deviceObject.get("vib")));
            homeAppliance.setBrandId((String) homeAppliance.assignTracked(homeAppliance.getBrandId(), deviceObject.get("brand")));
            homeAppliance.setApplianceGroupKey((String) homeAppliance.assignTracked(homeAppliance.getApplianceGroupKey(), deviceObject.get("type")));
            homeAppliance.setBrandLabel((String) homeAppliance.assignTracked(homeAppliance.getBrandLabel(), deviceObject.get("info")));
            homeAppliance.setProductName((String) homeAppliance.assignTracked(homeAppliance.getProductName(), deviceObject.get("mac")));
            // A missing ddfversion gives null; a value that is not an Integer throws.
            homeAppliance.setDdfVersion(homeAppliance.assignTracked(homeAppliance.getDdfVersion(), deviceObject.get("ddfversion") != null ? (Integer) deviceObject.get("ddfversion") : null));
            homeAppliance.setDdfRevision(homeAppliance.assignTracked(homeAppliance.getDdfRevision(), deviceObject.get("ddfrevision") != null ? (Integer) deviceObject.get("ddfrevision") : null));

            // A missing or empty name leaves the current alias as it is.
            if (!TextUtils.isEmpty((CharSequence) deviceObject.get("name"))) {
                homeAppliance.setAlias((String) homeAppliance.assignTracked(homeAppliance.getAlias(), deviceObject.get("name")));
            }

            Map<String, Object> tls = (Map<String, Object>) deviceObject.get("tls");
            // With tls present the IV is set to an empty string and only the key comes from tls.
            if (tls != null) {
                homeAppliance.setDemoFlag(true);
                homeAppliance.saveAesIv(homeAppliance.assignTracked(homeAppliance.loadAesIv(secureStore), ""), secureStore);
                homeAppliance.saveAesKey((String) homeAppliance.assignTracked(homeAppliance.loadAesKey(secureStore), tls.get("key")), secureStore);
            } else {
                homeAppliance.setDemoFlag(false);
                // Without tls, aes has to be present; a missing aes throws NullPointerException.
                Map<String, Object> aes = (Map<String, Object>) deviceObject.get("aes");
                homeAppliance.saveAesIv((String) homeAppliance.assignTracked(homeAppliance.loadAesIv(secureStore), aes.get("iv")), secureStore);
                homeAppliance.saveAesKey((String) homeAppliance.assignTracked(homeAppliance.loadAesKey(secureStore), aes.get("key")), secureStore);
            }

            // demo is false when the key is absent, but a key that is present with a null value
            // throws when it is unboxed for the && test.
            homeAppliance.setDemo(homeAppliance.assignTracked(homeAppliance.isDemo(),
                    deviceObject.containsKey("demo") && (Boolean) deviceObject.get("demo")));
            // restricted is written directly, without assignTracked. Only a Boolean TRUE sets it;
            // absence, null or any other value gives false.
            homeAppliance.setRestricted(Boolean.TRUE.equals(deviceObject.get("restricted")));


            homeAppliance.setVersionLabel((String) homeAppliance.assignTracked(homeAppliance.getVersionLabel(), deviceObject.get("enumber")));

            homeAppliance.setBrandName((String) homeAppliance.assignTracked(homeAppliance.getBrandName(), deviceObject.get("customerindex")));
            homeAppliance.setDashKey((String) homeAppliance.assignTracked(homeAppliance.getDashKey(), deviceObject.get("serialnumber")));
            homeAppliance.setDashVersion((String) homeAppliance.assignTracked(homeAppliance.getDashVersion(), deviceObject.get("znumber")));

            homeAppliance.setRecognitionSetting((String) homeAppliance.assignTracked(homeAppliance.getRecognitionSetting(), deviceObject.get("fdstring")));

            // config labels are optional
            Map<String, Object> configLabels = (Map<String, Object>) deviceObject.get("configLabels");
            if (configLabels != null) {
                // Both fields change only when configLabels exists, so a response without it keeps
                // the stored demo setting and red label list.
                homeAppliance.setDemoSetting(homeAppliance.assignTracked(homeAppliance.getDemoSetting(), (String) configLabels.get("version")));
                homeAppliance.setRedLabelList(homeAppliance.assignTracked(homeAppliance.getRedLabelList(), (List) configLabels.get("redLabels")));
            }

            List<Map<String, Object>> userList = (List<Map<String, Object>>) deviceObject.get("users");
            final AbstractDao applianceUserDao = databaseManager.getDaoSession().getApplianceUserDao();

            // Users are mapped before the old ones are loaded so deleteRemoved can compare both
            // lists.
            List<ApplianceUser> mappedAppUsers = new ApplianceUserMapper(databaseManager).parse(userList, homeAppliance);
            List<ApplianceUser> oldAppUsers;
            boolean dataChanges;

            try {
                // the tricky part, greendao tells us that there is no device found while getting users
                oldAppUsers = homeAppliance.getApplianceUsers();
            } catch (DaoException daoException) { // brand new device
                oldAppUsers = ListUtils.listOf(new ApplianceUser[0]);
            }

            // The change result covers user changes only, not the field changes recorded above.
            dataChanges = deleteRemoved(oldAppUsers, mappedAppUsers);

            // The write is skipped when no users were mapped.
            if (!mappedAppUsers.isEmpty()) {
                applianceUserDao.insertOrReplaceInTx(mappedAppUsers);
            }

            // Clears the appliance's user relation after the write, so the list read above is not
            // kept on the entity.
            homeAppliance.clearApplianceUsers();

            applianceList.add(homeAppliance);

            // notifyChanged runs when the users changed; otherwise only the recorded field changes
            // are flushed.
            if (dataChanges) {
                homeAppliance.notifyChanged();
            } else {
                homeAppliance.flushChanges();
            }
        }

        return applianceList;
    }
}
