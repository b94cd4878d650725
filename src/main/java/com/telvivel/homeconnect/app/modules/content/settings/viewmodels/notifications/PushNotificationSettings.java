package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications;

import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This parses and handles the settings of the push notifications read from the settings file.
 */
public class PushNotificationSettings {

    private static final String SETTINGS_FILE_PATH = "settings/PushNotificationSettings.json";
    private static final String DATA_KEY = "data";
    private static final String DEFAULT_ON_TYPES_KEY = "defaultOnHomeApplianceTypes";
    private static final String PUSH_NOTIFICATIONS_KEY = "pushNotifications";
    private static final String APPLIANCE_TYPES_KEY = "homeApplianceTypes";
    private static final String KEY = "key";

    private final ResourceHelper resourceHelper;

    public PushNotificationSettings(ResourceHelper resourceHelper) {
        this.resourceHelper = resourceHelper;
    }

    /**
     * Returns a new list containing the entry's push keys for the product type, but only when that
     * type is on by default for the entry. Otherwise the list is empty.
     */
    private Collection addDefaultKeys(String productType, Map map) {
        List addedKeys = ListUtils.listOf(new String[0]);
        if (isDefaultOn(productType, map)) {
            addedKeys.addAll(getPushKeys(productType, map));
        }
        return addedKeys;
    }


    /**
     * Collects the default-on keys from every settings entry for one appliance type. Duplicates
     * across entries are kept.
     */
    public List<String> getNotificationKeys(
            List<Map<String, Object>> notificationSettings, String applianceIdentifier) {
        return ListUtils.flatMapToList(notificationSettings,
                notificationSetting -> addDefaultKeys(applianceIdentifier, notificationSetting));
    }

    /**
     * @param productType              connected appliances device type
     * @param pushNotificationSettings converted JSON file bundled with the app
     * @return the keys of the push notifications that apply to the device type
     */
    public List<String> getPushKeys(String productType, Map<String, Object> pushNotificationSettings) {

        // Entries whose type list does not contain the product type map to null and are dropped. A
        // missing type list or a missing notification list throws NullPointerException.
        return ListUtils.mapNonNullToList((List<Map<String, Object>>) pushNotificationSettings.get(PUSH_NOTIFICATIONS_KEY),
                pushMap -> ((List) pushMap.get(APPLIANCE_TYPES_KEY)).contains(productType)
                        ? (String) pushMap.get(KEY) : null);
    }

    /**
     * @param productType              connected appliances device type
     * @param pushNotificationSettings converted JSON file bundled with the app
     * @return whether push notifications are on by default
     */
    public boolean isDefaultOn(String productType, Map<String, Object> pushNotificationSettings) {
        // Throws NullPointerException when the default-on list is absent from the map.
        return ((List) pushNotificationSettings.get(DEFAULT_ON_TYPES_KEY)).contains(productType);
    }

    /**
     * @return the entries under "data" of the settings file
     */
    public List<Map<String, Object>> loadSettings() {
        byte[] bytes = resourceHelper.readAssetBytes(SETTINGS_FILE_PATH);
        // Decodes the asset with the platform default charset.
        String jsonString = new String(bytes);
        Gson gson = new GsonBuilder().create();
        // Returns only the value under "data". It is null when that key is missing.
        return (List<Map<String, Object>>) gson.fromJson(jsonString, Map.class).get(DATA_KEY);
    }

}
