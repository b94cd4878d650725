/*
 * For each household map, parse finds the household by id and account or creates it. It assigns
 * the name, stores the primary flag as active, and has HomeApplianceMapper build the appliance
 * rows, which are written in one transaction. These rows are compared with the household's earlier
 * devices, or with an empty list for a new household, to decide whether it goes into the changed
 * or unchanged list. Only after the loop are changed households notified and unchanged ones
 * flushed. Neither list is ever emptied.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.NestAccount;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;
import com.telvivel.homeconnect.app.model.dao.NestHouseholdAppliancePrimary;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

/**
 * Maps the households of an account and synchronizes their appliances in the database.
 */

public class HouseholdMapper extends BaseMapper<List<NestHousehold>, NestAccount> {

    /**
     * Reset for each household, and set when that household is newly created, so it alone is
     * compared against an empty list.
     */
    private boolean householdCreated = false;
    /**
     * Households whose appliance rows differ. They are notified only after every household has
     * been mapped.
     */
    private final List<NestHousehold> changedHouseholds = ListUtils.listOf();
    private final List<NestHousehold> unchangedHouseholds = ListUtils.listOf();

    public HouseholdMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    private NestHousehold findOrCreateHousehold(NestAccount acc, String householdId) {

        String nestPrymaryKey = NestHousehold.buildPrimaryKey(householdId, acc.getNestId());

        NestHousehold existingHousehold = findHousehold(nestPrymaryKey);

        if (existingHousehold == null) {
            existingHousehold = new NestHousehold();
            existingHousehold.setType(householdId);
            existingHousehold.setAccount(acc);
            existingHousehold.setHouseholdId(nestPrymaryKey);

            // Marks the household as new for parse, which then compares its appliances with an
            // empty list instead of reading its devices.
            householdCreated = true;
        }
        return existingHousehold;
    }



    private NestHousehold findHousehold(String primary) {
        NestHousehold household = null;

        try {
            household = daoSession.getNestHouseholdDao()
                    .load(primary);
        } catch (DaoException e) {
        }
        return household;
    }

    @Override
    public List<NestHousehold> parse(Object object, NestAccount accountTemp) {

        List<Map<String, Object>> householdsMap = (List<Map<String, Object>>) object;
        List<NestHousehold> nestHouseholds = ListUtils.listOf();

        for (Map<String, Object> nestHouseholdMap : householdsMap) {
            String householdId = (String) nestHouseholdMap.get("householdId");
            householdCreated = false;
            NestHousehold existingHousehold = findOrCreateHousehold(accountTemp, householdId);

            existingHousehold.setName(existingHousehold.assignTracked(existingHousehold.getName(), (String) nestHouseholdMap.get("name")));
            existingHousehold.setActive(existingHousehold.assignTracked(existingHousehold.getActive(), (Boolean) nestHouseholdMap.get("primary")));
            List<NestHouseholdAppliancePrimary> appliances = new HomeApplianceMapper(databaseManager).parse(nestHouseholdMap.get
                    ("homeAppliances"), existingHousehold);

            // Read before the insert below, so an existing household is compared with the devices
            // it had before this response.
            List<NestHouseholdAppliancePrimary> existingAppliances = householdCreated?ListUtils.listOf():existingHousehold.getDevices();

            // An empty appliance list skips the write but is still compared.
            if (!appliances.isEmpty()) {
                daoSession.getNestHouseholdApplianceDao().insertOrReplaceInTx(appliances);
            }

                boolean addedAppliances = hasChanged(existingAppliances, appliances);


                // Reset after the comparison. The flag then decides which list the household
                // joins.
                existingHousehold.resetDevices();

                if(addedAppliances) {
                    changedHouseholds.add(existingHousehold);
                } else {
                    unchangedHouseholds.add(existingHousehold);
                }

            nestHouseholds.add(existingHousehold);

        }

        for(NestHousehold nestHousehold : changedHouseholds) {
            nestHousehold.notifyChanged();
        }

        for(NestHousehold nestHousehold : unchangedHouseholds) {
            nestHousehold.flushChanges();
        }


        return nestHouseholds;
    }



}
