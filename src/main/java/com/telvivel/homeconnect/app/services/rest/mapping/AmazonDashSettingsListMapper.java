/*
 * Turns a response listing appliances into one AmazonDashSettings row per entry and returns them
 * in input order. The account comes from resolveAccount once and is shared by every entry. For
 * each entry the appliance is looked up by haIdentifier, and its current settings are reused or
 * new settings are created. State, order and thresholdValue are copied in when present. The
 * appliance row and then the settings row are written through the DAO session, each followed by
 * flushChanges.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsOrderState;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * The Void target type means map ignores its second argument and builds everything from the
 * response.
 */
public class AmazonDashSettingsListMapper extends BaseMapper<List<AmazonDashSettings>, Void> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(AmazonDashSettingsListMapper.class);

    public AmazonDashSettingsListMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<AmazonDashSettings> map(Object object, Void to) {

        AbstractDao<AmazonDashSettings, ?> amazonDashSettingsDao = daoSession.getAmazonDashSettingsDao();
        List<AmazonDashSettings> amazonDashList = ListUtils.listOf();

        Map<String, Object> jsonResponse = (Map<String, Object>) object;
        // The account must be non-null: it is needed for the appliance lookup, and
        // account.getOauthKey is always called when new settings are created.
        Account account = resolveAccount(jsonResponse);

        final Map<String, Object> appliances =
                MappingUtils.getDataMap(LOG, jsonResponse);

        // The "appliances" key must be present. If it is missing the value is null, and the
        // for-each loop then throws NullPointerException.
        List<Map<String, Object>> applianceList = (List<Map<String, Object>>) appliances.get("appliances");

        for (Map<String, Object> applianceMap : applianceList) {

            AmazonDashSettings amazonDashSettings = null;
            HomeApplianceData appliance = null;

            String haIdentifier = (String) applianceMap.get("haIdentifier");
            // Only a non-empty identifier triggers the appliance lookup. Otherwise appliance stays
            // null, and the branch below always creates fresh settings with no appliance link.
            if (haIdentifier != null && !haIdentifier.isEmpty())
            {
                appliance = findOrCreateHomeAppliance((String) applianceMap.get("haIdentifier"), account);
                if (appliance != null) {
                    amazonDashSettings = appliance.getAmazonDash();
                }
            }

            if (amazonDashSettings == null) {
                LOG.verbose("Creating new AmazonDashSettings database object");
                amazonDashSettings = new AmazonDashSettings();
                // The key is the raw identifier followed by the OAuth key, so "HA1" and "K9" give
                // "HA1K9". When haIdentifier is absent, string concatenation turns the null into
                // "null", giving "nullK9".
                amazonDashSettings.setSettingsKey(applianceMap.get("haIdentifier") + account.getOauthKey());

                // Both branches set the appliance when there is one, so reused settings also get
                // their link refreshed.
                if (appliance != null) {
                    amazonDashSettings.setAppliance(appliance);
                }
            } else {
                LOG.verbose("AmazonDashSettings object already exits");
                if (appliance != null) {
                    amazonDashSettings.setAppliance(appliance);
                }

            }


            String state = (String) applianceMap.get("state");
            if (state != null && !state.isEmpty()) {
                // An unknown name makes parseEnum return null here, and the stored state is left
                // as it was.
                AmazonDashSettingsState amazonDashState = parseEnum(AmazonDashSettingsState.class, state);
                if (amazonDashState != null) {
                    amazonDashSettings.setState(amazonDashSettings.assignTracked(amazonDashSettings.getState(), amazonDashState));
                }
            }

            String order = (String) applianceMap.get("order");
            if (order != null && !order.isEmpty()) {
                AmazonDashSettingsOrderState orderState = parseEnum(AmazonDashSettingsOrderState.class, order);
                if (orderState != null) {
                    amazonDashSettings.setOrderState(amazonDashSettings.assignTracked(amazonDashSettings.getOrderState(), orderState));
                }
            }

            // The cast needs an Integer. Any other Number type in the map throws
            // ClassCastException.
            Integer thresholdValue = (Integer) applianceMap.get("thresholdValue");
            if (thresholdValue != null) {
                amazonDashSettings.setQuantity(amazonDashSettings.assignTracked(amazonDashSettings.getQuantity(), thresholdValue));
            }

            if (appliance != null) {
                // The appliance row is rewritten with its settings link before the settings row
                // itself is written. Settings without an appliance are still saved below.
                appliance.setAmazonDash(amazonDashSettings.assignTracked(amazonDashSettings, amazonDashSettings));
                daoSession.getHomeApplianceDataDao().insertOrReplace(appliance);
                appliance.flushChanges();
            }

            // insertOrReplace is keyed by the settings key, so a repeated response overwrites the
            // same row instead of adding one.
            amazonDashSettingsDao.insertOrReplace(amazonDashSettings);
            amazonDashSettings.flushChanges();
            amazonDashList.add(amazonDashSettings);
        }

        return amazonDashList;
    }
}
