/*
 * Checks NotificationUris from both sides. A built execute-command URI must pass isHomeConnectUri,
 * have a host in the externally allowed set and carry the appliance id but no value parameter. A
 * URI with a path or another scheme must be refused, and the execute-command action must not be in
 * the shortcut set.
 */
package com.telvivel.homeconnect.app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationUrisTest {

    @Test
    public void builtActionUriIsAHomeConnectUriWithAnExternallyAllowedHost() {
        // A null value must leave the value query parameter out entirely, so reading it gives
        // null.
        Uri uri = NotificationUris.executeCommandUri("SIEMENS-HB676-1234", "BSH.Common.Command.PauseProgram", null);

        assertTrue(NotificationUris.isHomeConnectUri(uri));
        assertTrue(NotificationUris.externallyAllowedHosts.contains(uri.getHost()));
        assertEquals("SIEMENS-HB676-1234", uri.getQueryParameter(NotificationUris.PARAM_APPLIANCE_ID));
        assertEquals(null, uri.getQueryParameter(NotificationUris.PARAM_VALUE));
    }

    @Test
    public void uriWithAPathOrAnotherSchemeIsNoHomeConnectUri() {
        // The same host with an extra path segment no longer counts.
        assertFalse(NotificationUris.isHomeConnectUri(Uri.parse("homeconnect://openHome/extra")));
        // The same host under https is refused, so the scheme is checked too.
        assertFalse(NotificationUris.isHomeConnectUri(Uri.parse("https://openHome")));
        assertFalse(NotificationUris.shortcutAllowedHosts.contains(NotificationUris.ACTION_EXECUTE_COMMAND));
    }
}
