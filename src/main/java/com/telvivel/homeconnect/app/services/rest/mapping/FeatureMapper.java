/*
 * Maps a JSON list of features onto NestFeature entities of one profile, together with each
 * feature's home appliances. Each entry is found or created by a key built from the feature key
 * and the profile's ID, and "active" is updated when present. ApplianceDataMapper maps its
 * appliances, which are compared with the stored ones to choose between notifyChanged and
 * flushChanges. The appliances are then saved and the cached relation is reset. The features
 * themselves are returned unsaved.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.NestAccount;
import com.telvivel.homeconnect.app.model.dao.NestFeature;
import com.telvivel.homeconnect.app.model.dao.NestHomeAppliance;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class FeatureMapper extends BaseMapper<List<NestFeature>, NestAccount> {

    /**
     * Appliance list of the feature currently being mapped; it is replaced for each feature and
     * written by saveAppliances.
     */
    List<NestHomeAppliance> appliances = ListUtils.listOf();
    /**
     * Set when findOrCreateFeature builds a new feature; while it is true, map treats the stored
     * appliance list as empty.
     */
    private boolean featureCreated = false;

    public FeatureMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }


    private NestFeature findOrCreateFeature(String key, NestAccount profile) {
        String featureId = NestFeature.buildPrimaryKey(key, profile.getNestId());
        NestFeature feature = findFeature(featureId);
        if(feature == null) {
            feature = new NestFeature();
            feature.setLabel(key);
            feature.setAccount(profile);
            feature.setFeatureId(featureId);
            featureCreated = true;
        }

        return feature;
    }

    /**
     * A DaoException from load is swallowed and treated as no stored feature.
     */
    private NestFeature findFeature(String featureId) {
        NestFeature feature = null;
        try {
            feature = daoSession.getNestFeatureDao().load(featureId);
        } catch (DaoException ignore) { }
        return feature;
    }

    private void saveAppliances() {
        if(!appliances.isEmpty()) {
            daoSession.getNestHomeApplianceDao().insertOrReplaceInTx(appliances);
        }
    }

    @Override public List<NestFeature> map(Object jsonObject, NestAccount profile) {
        //noinspection unchecked
        List<Map<String, Object>> jsonList = (List<Map<String, Object>>) jsonObject;
        List<NestFeature> nestFeatures = ListUtils.listOf();
        for(Map<String, Object> feature : jsonList) {
            // fetch or create feature
            NestFeature nestFeature = findOrCreateFeature((String) feature.get("key"), profile);
            // A missing "active" value keeps the stored flag instead of clearing it.
            if(feature.get("active") != null) {
                nestFeature.setActive((Boolean) nestFeature.assignTracked(
                        nestFeature.getActive(), feature.get("active")));
            }

            // map home appliances
            List<Map<String, Object>> appliancesData =
                    (List<Map<String, Object>>) feature.get("homeAppliances");
            appliances = new ApplianceDataMapper(databaseManager).map(appliancesData, nestFeature);

            // For a new feature the stored list counts as empty, so any mapped appliance counts as
            // a change.
            boolean appliancesChanged = hasChanged(
                    featureCreated ? ListUtils.listOf() : nestFeature.getAppliances(),
                    appliances);
            if(appliancesChanged) {
                nestFeature.notifyChanged();
            } else {
                nestFeature.flushChanges();
            }
            // The save runs after the comparison, and the reset after the save, so the next
            // getAppliances call reads the saved rows.
            saveAppliances();
            nestFeature.resetAppliances();
            nestFeatures.add(nestFeature);
        }
        return nestFeatures;
    }
}
