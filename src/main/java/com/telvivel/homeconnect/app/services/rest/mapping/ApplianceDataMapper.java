/*
 * Turns a list of appliance maps into the appliance entries of one feature. For each map, parse
 * builds the key from the haId and the feature id, and loads that entry or creates one linked to
 * the feature and to the account's matching appliance data. It then updates the active flag and,
 * when data is linked, the settings, notifying each entity. Entries come back in input order. No
 * insert happens here, so storing them is left to the caller.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceDataDao;
import com.telvivel.homeconnect.app.model.dao.NestFeature;
import com.telvivel.homeconnect.app.model.dao.NestHomeAppliance;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

/**
 * Mapper responsible for parsing the home appliances of a feature
 */

public class ApplianceDataMapper extends BaseMapper<List<NestHomeAppliance>, NestFeature> {

    /**
     * Instantiates a new Appliance data mapper.
     *
     * @param databaseManager the database manager
     */
    public ApplianceDataMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Returns null when load finds no row. A DaoException from the load is swallowed, so callers
     * treat that case as missing too.
     */
    private NestHomeAppliance findApplianceById(String home_id) {

        NestHomeAppliance applianceData = null;

        try {
            applianceData = daoSession.getNestHomeApplianceDao()
                    .load(home_id);
        } catch (DaoException e) {
        }

        return applianceData;
    }


    private NestHomeAppliance findOrCreateAppliance(NestFeature feature, String deviceHAid) {

        String homeApplianceId = NestHomeAppliance.buildPrimaryKey(deviceHAid, feature.getFeatureId());

        NestHomeAppliance appliance = findApplianceById(homeApplianceId);

        String accountId = feature.getAccount().getAccount().getAccountId();

        // A new entry keeps the raw haId as its model. Its appliance data comes from a query on
        // both identifier and account, and unique() yields null when no row matches, leaving the
        // link empty.
        if (appliance == null) {
            appliance = new NestHomeAppliance();
            appliance.setModel(deviceHAid);
            appliance.setFeature(feature);

            // Link the matching home appliance data of the account
            appliance.setAppliance(daoSession.getHomeApplianceDataDao().queryBuilder()
                    .where(HomeApplianceDataDao.Properties.identifier.eq(deviceHAid)).where(HomeApplianceDataDao.Properties.accountPk.eq(accountId))
                    .unique());

            appliance.setNestId(homeApplianceId);
            // Runs only after a new entry is built, so the feature's appliance list is read again
            // the next time it is needed.
            feature.resetAppliances();

        }
        return appliance;
    }


    @Override
    public List<NestHomeAppliance> parse(Object object, NestFeature feature) {

        final List<Map<String, Object>> applianceMapList = (List<Map<String, Object>>) object;
        final List<NestHomeAppliance> applianceList = ListUtils.listOf();

        for (final Map<String, Object> applianceMap : applianceMapList) {
            String deviceHAid = (String) applianceMap.get("haId");

            NestHomeAppliance existingHousehold = findOrCreateAppliance(feature, deviceHAid);

            // The active value goes through assignTracked as an Object and is cast back to
            // Boolean. A missing active key gives null.
            existingHousehold.setActive((Boolean) existingHousehold.assignTracked(existingHousehold.getActive(), applianceMap.get("active")));
            existingHousehold.notifyChanged();

            // May be null for an appliance created without matching data, in which case it is
            // skipped.
            HomeApplianceData homeApplianceData = existingHousehold.getAppliance();

            if (homeApplianceData != null) {
                homeApplianceData.setSettings(homeApplianceData.assignTracked(homeApplianceData.getSettings(), existingHousehold));
                homeApplianceData.notifyChanged();
            }

            applianceList.add(existingHousehold);

        }

        return applianceList;
    }

}
