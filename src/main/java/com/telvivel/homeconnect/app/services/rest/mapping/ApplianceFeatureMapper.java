/*
 * Maps an account's appliance feature response onto stored feature assets. Each appliance's stored
 * data is found by haId plus hcId, and FeatureAssetMapper builds one asset per feature map. The
 * assets are grouped per appliance and collected in one list. persistFeatures compares the groups
 * with the stored assets first, and only then does flushFeatures write them all, so the account is
 * notified only on a change. Neither collection is ever emptied.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceDataDao;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;

import java.util.List;
import java.util.Map;

/**
 * Maps the feature assets of the appliances of an account
 */

public class ApplianceFeatureMapper extends BaseMapper<Account, Void> {

    private static final String HA_ID = "haId";
    private static final String FEATURES = "features";
    /**
     * Links each appliance's data to the assets parsed for it. It is filled in parse and read by
     * persistFeatures.
     */
    private final Map<HomeApplianceData, List<FeatureAssetPrimary>> featuresByAppliance
            = MapUtils.mapOf();
    private final List<FeatureAssetPrimary> allFeatures = ListUtils.listOf();


    public ApplianceFeatureMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * The key is the plain concatenation of haId and account id, e.g. "A1" and "X" give "A1X".
     * Returns null when no row matches.
     */
    @Nullable
    private HomeApplianceData findApplianceByKey(String HAid, String accountId) {

        String primaryKey = HAid + accountId;

        return daoSession.getHomeApplianceDataDao().queryBuilder()
                .where(HomeApplianceDataDao.Properties.primaryKey.eq(primaryKey)).unique();
    }



    private boolean persistFeatures() {

        boolean addedFeatures = false;

        // Each appliance is compared with the assets it currently holds, and then
        // clearFeatureAssets is called. Only differing appliances are notified, and the result is
        // true if any one differs.
        for (HomeApplianceData groupEntity : featuresByAppliance.keySet()) {
            List<FeatureAssetPrimary> featurePrimaryList =
                    featuresByAppliance.get(groupEntity);
            boolean addedFeature = hasChanged(groupEntity.getFeatureAssets(),
                    featurePrimaryList);

            groupEntity.clearFeatureAssets();

            if(addedFeature) {
                groupEntity.notifyChanged();
            }

            addedFeatures = addedFeatures || addedFeature;
        }

        return addedFeatures;
    }

    private void flushFeatures() {
        // Skips the transaction when no appliance produced any assets.
        if (!allFeatures.isEmpty()) {
            daoSession.getFeatureAssetDao().insertOrReplaceInTx(allFeatures);
        }
    }


    @Override
    @Nullable
    public Account parse(Object object, Void params) {

        Map<String, Object> applianceFeatureJsonMap = (Map<String, Object>) object;
        String accountId = (String) applianceFeatureJsonMap.get("hcId");

        List<Map<String, Object>> appliances = (List<Map<String, Object>>) applianceFeatureJsonMap.get("data");
        Account account = resolveAccount(applianceFeatureJsonMap);

        // A missing data list skips all mapping, but persistFeatures and flushFeatures still run
        // over the empty collections.
        if (appliances != null) {

            // Appliance such as oven, washer.
            for (final Map<String, Object> applianceData : appliances) {
                String haId = (String) applianceData.get(HA_ID);

                // Find the stored appliance.
                HomeApplianceData groupEntity = findApplianceByKey(haId, accountId);

                List<Map<String, Object>> featuresList = (List<Map<String, Object>>) applianceData.get(FEATURES);
                // Appliances with no stored row or no features list are skipped, so they never
                // enter featuresByAppliance.
                if (featuresList != null && groupEntity != null) {
                    // Loads the stored assets before FeatureAssetMapper inserts new ones, for the
                    // comparison in persistFeatures.
                    groupEntity.getFeatureAssets();
                    List<FeatureAssetPrimary> featurePrimaryList = ListUtils.listOf();
                    // If appliance found and features exist map each feature asset.
                    for (final Map<String, Object> featureMap : featuresList) {
                        FeatureAssetPrimary feature = new FeatureAssetMapper(databaseManager).parse(featureMap, groupEntity);

                        // Feature maps without a key come back as null and are left out.
                        if (feature != null) {
                            featurePrimaryList.add(feature);

                        }
                    }
                    featuresByAppliance.put(groupEntity, featurePrimaryList);
                    allFeatures.addAll(featurePrimaryList);

                }
            }
        }

        // The assets are compared before they are written, so persistFeatures compares against
        // the stored rows.
        boolean changed = persistFeatures();
        flushFeatures();

        if(changed) {
            if (account != null) {
                account.notifyChanged();
            }
        }

        return account;
    }

}
