/*
 * Checks that SharedPreferencesStore, used through the PreferenceStore interface, writes and reads
 * strings, ints, booleans and string sets in Android SharedPreferences under Robolectric. Each
 * test builds its stores with newStore over one named preferences file, so a value written by one
 * store instance is seen by another. A string set read back must not let the caller change what is
 * stored.
 */
package com.telvivel.homeconnect.app.services.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesStoreTest {

    /**
     * Every call wraps the same "store-test" preferences, so separate store instances in one test
     * see each other's writes and removals.
     */
    private PreferenceStore newStore() {
        return new SharedPreferencesStore(RuntimeEnvironment.getApplication()
                .getSharedPreferences("store-test", Context.MODE_PRIVATE));
    }

    @Test
    public void storesAndReadsValues() {
        PreferenceStore store = newStore();
        store.putString("user", "anna");
        store.putInt("count", 3);
        store.putBoolean("onboarded", true);
        store.putStringSet("tags", new HashSet<>(Collections.singleton("oven")));

        // a second store over the same preferences reads what the first one wrote
        PreferenceStore other = newStore();
        assertEquals("anna", other.getStringOrNull("user"));
        assertEquals(3, other.getIntValue("count"));
        assertTrue(other.getFlag("onboarded"));
        assertEquals(Collections.singleton("oven"), other.getStringSet("tags", null));

        other.remove("user");
        assertFalse(store.contains("user"));
        assertNull(store.getStringOrNull("user"));
        // A key that was never written reads as 0 from getLongValue instead of failing.
        assertEquals(0L, store.getLongValue("missing"));
    }

    @Test
    public void stringSetIsACopy() {
        PreferenceStore store = newStore();
        store.putStringSet("tags", new HashSet<>(Collections.singleton("hob")));
        Set<String> read = store.getStringSet("tags", null);
        try {
            // Changing the returned set must either be rejected or leave the stored value alone;
            // the read on the next line covers both outcomes.
            read.add("hood");
        } catch (UnsupportedOperationException ignored) {
            // a read-only copy is fine as well
        }
        assertEquals(Collections.singleton("hob"), store.getStringSet("tags", null));
    }
}
