/*
 * Feeds GlobalAssetMapper an answer shaped like the back end's global-asset response and reads the
 * stored values back through ResourceHelper, by key alone or by key and country. A second mapping
 * with fewer assets shows that the stored set is replaced, not merged.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.GlobalAssetDao;
import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalAssetMapperTest {

    /**
     * Builds one asset entry; a null country leaves the key out of the map entirely instead of
     * storing null, as for an asset that applies to every country.
     */
    private static Map<String, Object> asset(String key, String country, String data) {
        Map<String, Object> asset = new HashMap<>();
        asset.put("key", key);
        if (country != null) {
            asset.put("country", country);
        }
        asset.put("data", data);
        return asset;
    }

    /**
     * Wraps the entries as a list under data, next to the account id the answer carries.
     */
    private static Map<String, Object> answer(Object... assets) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("hcId", "account-1");
        answer.put("data", Arrays.asList(assets));
        return answer;
    }

    @Test
    public void globalAssetsFromTheBackEndAreStoredAndReadByKeyAndCountry() {
        Context context = RuntimeEnvironment.getApplication();
        // the settings read the static preference store, which the app's start hands the default preferences
        StaticPreferenceStore.setPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        DatabaseManager database = new DatabaseManager();
        // initialize must run before getDaoSession, which the helper, the DAO lookup and the
        // mapper all rely on.
        database.initialize(context);
        ResourceHelper resources = new ResourceHelper(context, new AppSettings(), database, null);
        GlobalAssetDao dao = database.getDaoSession().getGlobalAssetDao();

        // The same key is stored twice with different countries; reading with DE or with US must
        // pick the matching entry, true and false here.
        new GlobalAssetMapper(database).map(answer(
                asset("Legal.Global.Link", null, "https://legal.test/dpt"),
                asset("Configuration.Registration.TrackingConfirmation.OptIn", "DE", "true"),
                asset("Configuration.Registration.TrackingConfirmation.OptIn", "US", "false")), null);

        assertEquals("https://legal.test/dpt", resources.getGlobalAssetValue("Legal.Global.Link", dao));
        assertEquals("true", resources.getGlobalAssetValue("Configuration.Registration.TrackingConfirmation.OptIn", "DE", dao));
        assertEquals("false", resources.getGlobalAssetValue("Configuration.Registration.TrackingConfirmation.OptIn", "US", dao));

        // a later answer replaces the stored assets
        new GlobalAssetMapper(database).map(answer(asset("Legal.Global.Link", null, "https://legal.test/v2")), null);
        assertEquals("https://legal.test/v2", resources.getGlobalAssetValue("Legal.Global.Link", dao));
        // The DE entry of the first answer is gone after the second mapping, so the lookup for DE
        // no longer finds its value.
        assertEquals("", resources.getGlobalAssetValue("Configuration.Registration.TrackingConfirmation.OptIn", "DE", dao));
    }
}
