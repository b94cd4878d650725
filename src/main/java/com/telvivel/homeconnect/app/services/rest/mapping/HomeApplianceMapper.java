/*
 * Maps a household's list of appliance ids to appliance link rows. For each id, parse builds the
 * key from the id and household id, and loads the row or creates one labelled with the id. It then
 * passes the household through assignTracked, resets the household's device list and flushes the
 * row's changes. Rows come back in input order and are not inserted here.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;
import com.telvivel.homeconnect.app.model.dao.NestHouseholdAppliancePrimary;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class HomeApplianceMapper extends BaseMapper<List<NestHouseholdAppliancePrimary>, NestHousehold> {

    public HomeApplianceMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Returns null when load finds nothing, or when it throws a DaoException, which is swallowed.
     */
    private NestHouseholdAppliancePrimary findHomeAppliance(String primary) {
        NestHouseholdAppliancePrimary appliance = null;

        try {
            appliance = daoSession.getNestHouseholdApplianceDao()
                    .load(primary);
        } catch (DaoException e) {
        }
        return appliance;
    }

    @Override
    public List<NestHouseholdAppliancePrimary> parse(Object object, NestHousehold householdTemp) {

        List<String> homeAppliances = (List<String>) object;
        List<NestHouseholdAppliancePrimary> nestHouseholdAppliencePrimaries = ListUtils.listOf();

        for (String id : homeAppliances) {
            String key = NestHouseholdAppliancePrimary.buildKey(id, householdTemp.getHouseholdId());
            NestHouseholdAppliancePrimary homeApliance = findHomeAppliance(key);

            if (homeApliance == null) {
                homeApliance = new NestHouseholdAppliancePrimary();

                homeApliance.setLabel(id);
                homeApliance.setApplianceId(key);
                homeApliance.setHousehold(householdTemp);
            }

            homeApliance.setHousehold(homeApliance.assignTracked(homeApliance.getHousehold(), householdTemp));
            // Runs once for each id, not once per household.
            householdTemp.resetDevices();

            homeApliance.flushChanges();
            nestHouseholdAppliencePrimaries.add(homeApliance);

        }
        return nestHouseholdAppliencePrimaries;
    }
}
