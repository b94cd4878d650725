package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceDataDao;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.model.dao.OtherAssetDao;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

/**
 * Maps the list of asset maps from a response onto stored or new OtherAsset rows for one account,
 * flushing each one as it goes.
 */
public class OtherAssetsMapper extends BaseMapper<List<OtherAsset>, Account> {

    public OtherAssetsMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Searches and returns a corresponding asset if it is already known to the database
     *
     * @param key the key of the item to search
     * @return the {@link OtherAsset} if it already exists or null a new asset located for the given key has to be created
     */
    private OtherAsset findOtherAsset(String key) {
        return daoSession.getOtherAssetDao()
                .queryBuilder()
                .where(OtherAssetDao.Properties.PrimaryKey.eq(key))
                .unique();
    }

    /**
     * Appliance rows are keyed by the haId followed by the account's OAuth key, so the caller has
     * to pass that concatenation.
     */
    private HomeApplianceData findHomeApplianceData(String fileName) {
        return daoSession.getHomeApplianceDataDao()
                .queryBuilder()
                .where(HomeApplianceDataDao.Properties.primaryKey.eq(fileName))
                .unique();
    }

    /**
     * Gets the corresponding {@link OtherAsset} for the given key if it already exists in the database,
     * otherwise creates a new one
     *
     * @param key the key of the asset to find
     * @param haId Home appliance Id to find
     */
    private OtherAsset getOrCreateOtherAsset(String key, String haId, String accountId) {
        OtherAsset asset;
        String primaryKey = OtherAsset.buildPrimaryKey(key, haId, accountId);

        // The lookup key is built from key, haId and accountId, so the same asset key under
        // another appliance or account gives a separate row.
        if ((asset = findOtherAsset(primaryKey)) == null) {
            asset = new OtherAsset();
            asset.setFileType(key);

            // Set default value to "" instead of "null".
            asset.setFileName(haId != null ? haId : "");

            if (haId != null) {
                // The appliance link is set only when the asset is first created; an asset that
                // already exists keeps whatever link it had.
                asset.setAppliance(findHomeApplianceData(asset.getFileName() + accountId));
            }
            asset.setAssetKey(primaryKey);
            // A new asset always starts out as not downloaded.
            asset.setFileDownloaded(false);
        }

        return asset;
    }

    @Override
    public List<OtherAsset> map(Object input, Account account) {
        List<OtherAsset> otherAssets = ListUtils.listOf();

        // The input has to be a list of maps, otherwise the cast fails, and a null input throws
        // when the loop starts.
        List<Map<String, Object>> otherAssetsFromArray = (List<Map<String, Object>>) input;

        for (Map<String, Object> assetHashMap : otherAssetsFromArray) {

            OtherAsset asset = getOrCreateOtherAsset(
                    (String) assetHashMap.get("key"),
                    (String) assetHashMap.get("haId"),
                    account.getOauthKey()
            );

            String otherData = asset.getData();
            String newData = (String) assetHashMap.get("data");
            asset.setData(asset.assignTracked(otherData, newData));
            // Marks the asset when the received data differs from the previously stored data
            asset.setValueTrue(newData != null && !newData.equals(otherData));
            asset.setAccount(account);

            asset.flushChanges();

            otherAssets.add(asset);
        }

        return otherAssets;
    }
}
