/*
 * Maps a list of dishwasher tab counter entries onto the account's appliances. Each entry's "haId"
 * selects the appliance whose product type name equals it, and one is created and inserted if none
 * matches. The appliance's tab counter is then found or created. The enabled flag, available tabs
 * and lack threshold are assigned through assignTracked, each counter is flushed, and the counters
 * are returned in input order.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class TabStateMapper extends BaseMapper<List<DishwasherTabCounterData>, Account> {
    public TabStateMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * A new counter takes the appliance's product type name as its label and the appliance id as
     * its device id. It is linked in both directions, and the appliance's change event fires with
     * the appliance as value.
     */
    private DishwasherTabCounterData findOrCreateTabState(HomeApplianceData appliance) {
        DishwasherTabCounterData counter = appliance.getTabCounter();
        if (counter == null) {
            counter = new DishwasherTabCounterData();
            counter.setLabel(appliance.getProductTypeName());
            counter.setDishwasher(appliance);
            counter.setDeviceId(appliance.getApplianceId());
            appliance.setTabCounter(counter);
            appliance.getChanges().fireWithValue(appliance, appliance);
        }

        return counter;
    }

    /**
     * A new appliance gets an id joined from type and the account's oauthKey and is inserted at
     * once. It is not added to existing, so a repeated haId in one response builds it again and
     * insertOrReplace writes over the same row.
     */
    private HomeApplianceData findOrCreateApplianceInList(String type, List<HomeApplianceData> existing, Account account) {
        HomeApplianceData appliance = ListUtils.findFirst(existing, data -> data.getProductTypeName().equals(type));
        if (appliance == null) {
            appliance = new HomeApplianceData();
            appliance.setProductTypeName(type);
            appliance.setApplianceId(HomeApplianceData.joinKeys(type, account.getOauthKey()));
            appliance.setAccount(account);
            daoSession.insertOrReplace(appliance);
        }

        return appliance;
    }

    @Override
    public List<DishwasherTabCounterData> parse(Object src, Account input) {
        List<Map<String, Object>> data = (List<Map<String, Object>>) src;

        List<DishwasherTabCounterData> counters = ListUtils.listOf();

        List<HomeApplianceData> appliances;
        try {
            // A DaoException while loading the account's appliances starts from an empty list, so
            // no entry can match a stored appliance.
            appliances = input.getHomeAppliances();
        }
        catch (DaoException e) {
            appliances = ListUtils.listOf();
        }
        
        for (Map<String, Object> item : data) {
            String hahId = (String) item.get("haId");
            
            HomeApplianceData appliance = findOrCreateApplianceInList(hahId, appliances, input);
            DishwasherTabCounterData counter = findOrCreateTabState(appliance);

            Boolean counterEnabled = (Boolean) item.get("enabled");

            counter.setTabsCounterEnabled(counter.assignTracked(counter.getTabsCounterEnabled(), counterEnabled));
            // A missing tab value is passed as null instead of being cast; a present value must be
            // an Integer.
            counter.setAvailableTabs(counter.assignTracked(counter.getAvailableTabs(), item.get("tabsAvailable") != null ? (Integer) item.get("tabsAvailable") : null));
            counter.setTabsLackThreshold(counter.assignTracked(counter.getTabsLackThreshold(), item.get("tabsLackThreshold") != null ? (Integer) item.get("tabsLackThreshold") : null));
            
            counter.flushChanges();
            counters.add(counter);
        }

        return counters;
    }
}
