/*
 * Checks the dynamic app shortcuts set up by initializeAllDynamicShortcuts. Every shortcut's
 * intent must carry the INTENT_SHORTCUT extra as true, and together the shortcuts open exactly
 * three deep links: appliance, discover and profile. A second test sends ACTION_LOCALE_CHANGED to
 * AppShortcutReceiver while no shortcuts are set and expects none afterwards.
 */
package com.telvivel.homeconnect.app.ui2019.appshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppShortcutsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

    @Test
    public void eachShortcutOpensItsDeepLinkMarkedAsAShortcut() {
        AppShortcutsKt.initializeAllDynamicShortcuts(shortcutManager, context);

        Set<String> uris = new HashSet<>();
        for (ShortcutInfo shortcut : shortcutManager.getDynamicShortcuts()) {
            Intent intent = shortcut.getIntent();
            assertTrue(intent.getBooleanExtra(AppShortcutsKt.INTENT_SHORTCUT, false));
            // The URIs are collected in a set, so the comparison ignores order and a repeated URI
            // would count once.
            uris.add(intent.getData().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("homeconnect://openAppliance", "homeconnect://openDiscover", "homeconnect://openProfile")), uris);
    }

    @Test
    public void aLocaleChangeAddsNoShortcutsThatWereNeverSet() {
        new AppShortcutReceiver().onReceive(context, new Intent(Intent.ACTION_LOCALE_CHANGED));

        // The receiver creates no shortcuts when none existed before.
        assertEquals(0, shortcutManager.getDynamicShortcuts().size());
    }
}
