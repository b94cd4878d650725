/*
 * Shared base for response mappers that write to the greenDAO database. The constructor keeps the
 * DatabaseManager and its DaoSession for subclasses. resolveAccount maps a response's hcId to a
 * stored Account, and findOrCreateHomeAppliance loads or inserts an appliance row. deleteRemoved
 * syncs stored entities against a freshly parsed list. The remaining helpers read typed values
 * from response maps or convert strings to enums without touching the database.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.DaoEntity;
import com.telvivel.homeconnect.app.model.dao.DaoSession;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public abstract class BaseMapper<T, S> implements ResponseMapper<T, S> {

    protected final static String HC_ID_KEY = "hcId";
    protected final static String DATA_KEY = "data";
    private static final TagLogger logger = LoggerKt.getLoggerForClass(BaseMapper.class);

    protected DatabaseManager databaseManager;
    protected DaoSession daoSession;

    /**
     * The session is taken once here and subclasses use this daoSession field, while findAccount
     * asks databaseManager for the session again on each call.
     */
    public BaseMapper(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        this.daoSession = databaseManager.getDaoSession();
    }


    @Nullable
    private Account findAccount(final String hcId) {
        return databaseManager
                .getDaoSession()
                .getAccountDao()
                .load(hcId);
    }

    /**
     * Trims and upper-cases the string before the lookup, so " idle " matches a constant named
     * IDLE. An unknown name is logged at verbose level and gives null, as does a null class or a
     * null string.
     */
    public <T extends Enum<T>> T parseEnum(Class<T> enumClass, String stringValue) {
        if (enumClass == null || stringValue == null) {
            return null;
        }

        try {
            return Enum.valueOf(enumClass, stringValue.trim().toUpperCase());
        } catch (IllegalArgumentException x) {
            logger.verbose("Error while converting string {} to enum of Class {}", stringValue, enumClass.toString());
            return null;
        }
    }

    /**
     * The stored key joins primaryKey with the account id, so the same product name under two
     * accounts gives two rows. A missing row is inserted immediately, so a second call with the
     * same arguments loads it instead of creating another.
     */
    @NonNull
    protected final HomeApplianceData findOrCreateHomeAppliance(final String primaryKey,
                                                                final Account account) {
        AbstractDao dao = daoSession.getHomeApplianceDataDao();
        String appliancePrimaryKey = HomeApplianceData.joinKeys(primaryKey, account.getAccountId());
        HomeApplianceData appliance = (HomeApplianceData) dao.load(appliancePrimaryKey);

        if (appliance == null) {
            appliance = new HomeApplianceData();
            appliance.setApplianceId(appliancePrimaryKey);
            appliance.setProductTypeName(primaryKey);
            appliance.setAccount(account);


            dao.insertOrReplace(appliance);
        }
        return appliance;
    }

    /**
     * Returns null when the key is absent. A key present with a null value throws
     * NullPointerException on unboxing, and a non-numeric value throws ClassCastException.
     */
    public Long getLong(Map<String, Object> object, String key) {
        return object.containsKey(key) ? ((Number) object.get(key)).longValue() : null;
    }

    /**
     * An absent key gives an empty string, but a key mapped to null gives null.
     */
    public String getString(Map<String, Object> object, String key) {
        return object.containsKey(key) ? (String) object.get(key) : "";
    }

    /**
     * Deletes from the database each entity in existing that current lacks, then also reports
     * entities in current that existing lacks. Both checks use contains, so entity equals decides
     * identity. For example, existing [A, B] and current [B, C] delete A and return true, while
     * existing [A] and current [A] delete nothing and return false.
     */
    @CheckResult
    public <K extends DaoEntity> boolean deleteRemoved(List<K> existing, List<K> current) {
        boolean dataChanges = false;

        // Iterates the list returned by cloneToList rather than existing itself while deleting.
        for (K obj : ListUtils.cloneToList(existing)) {
            if (!current.contains(obj)) {
                daoSession.delete(obj);
                dataChanges = true;
            }
        }

        dataChanges = dataChanges || ListUtils.anyMatch(current, e -> !existing.contains(e));

        return dataChanges;
    }

    /**
     * Whether the two lists hold different entities: one of either list is missing from the other.
     * Unlike deleteRemoved, nothing is stored or deleted.
     */
    @CheckResult
    public <K> boolean hasChanged(List<K> existing, List<K> current) {
        // Order and duplicates are ignored, so [A, A, B] and [B, A] count as unchanged.
        List<K> before = ListUtils.cloneToList(existing);
        List<K> after = ListUtils.cloneToList(current);
        return !before.containsAll(after) || !after.containsAll(before);
    }

    /**
     * Runs three checks through MappingUtils in order: the map is non-null, it carries a non-empty
     * hcId, and an Account with that hcId as primary key exists. The account comes from
     * AccountDao.load, so only accounts already stored can be resolved.
     */
    @NonNull
    protected Account resolveAccount(final Map<String, Object> attributes) {
        MappingUtils.check(logger,
                () -> attributes != null,
                true,
                "The data supplied to the mapping is null.");

        final String hcId = (String) attributes.get(HC_ID_KEY);

        MappingUtils.checkAndLog(logger,
                () -> !TextUtils.isEmpty(hcId),
                true,
                "The data supplied to the mapping does not contain a \"hcId\" field. Data: {}",
                attributes);

        Account account = findAccount(hcId);

        MappingUtils.checkAndLog(logger,
                () -> account != null,
                true,
                "No account exists for the \"hcId\" supplied by the mapping. hcId: {}",
                hcId
        );

        return account;
    }
}
