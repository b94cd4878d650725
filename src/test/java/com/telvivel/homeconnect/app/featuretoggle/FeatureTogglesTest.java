/*
 * Checks the feature toggle provider against Robolectric's default shared preferences. A fresh
 * provider reports each toggle's built-in default, and a toggle is looked up under its name joined
 * with the running app's version string. Setting a toggle property writes the value back under
 * that same key. The after-hook deletes that key so the written choice does not carry into other
 * tests.
 */
package com.telvivel.homeconnect.app.featuretoggle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.property.BaseProperty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureTogglesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Toggle name followed by the app version with its build code; the provider reads and writes
     * the blender choice under exactly this key.
     */
    private final String storedKey = FeatureToggles.BLENDER_SUPPORT + ResourceHelper.getAppVersionWithCode(context);

    @After
    public void removeStoredToggle() {
        StaticPreferenceStore.remove(storedKey);
    }

    @Test
    public void togglesStartFromTheDefaultListAndKeepAChoicePerAppVersion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // the app's start hands the static preference store the default preferences
        StaticPreferenceStore.setPreferences(preferences);
        FeatureToggleProvider provider = new FeatureToggleProviderImpl(context);

        assertTrue(provider.getToggleProperty(FeatureToggles.HOME_APPLIANCE_SORTING).get());
        BaseProperty<Boolean> blender = provider.getToggleProperty(FeatureToggles.BLENDER_SUPPORT);
        assertFalse(blender.get());

        // a value stored by another app version is not read
        preferences.edit().putBoolean(FeatureToggles.BLENDER_SUPPORT + "0.0 (0)", true).commit();
        assertFalse(blender.get());

        // the user's choice is kept for this app version
        blender.set(true);
        // Read with a false fallback, so this passes only if set() wrote true under the versioned
        // key.
        assertTrue(preferences.getBoolean(storedKey, false));
    }
}
