/*
 * Exercises the CommunicationProxy singleton. It stores the cloud link's certificate chain,
 * security levels and address. It opens the link once it is set persistent and a listener supplies
 * an auth token, and closes it again. Without a token it reports a close code. It passes a server
 * notification and its confirm and deactivate updates to a registered listener. Because the proxy
 * is shared across tests, each test adds its own listener and the @After hook turns the persistent
 * link off and removes that listener.
 */
package com.telvivel.homeconnect.hcpservice;

import static org.junit.Assert.*;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationAction;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationLevel;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationScope;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationState;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoServerNotification;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starting the core and its cloud link through CommunicationProxy, on the stand-in core. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommunicationProxyTest {

    /**
     * A singleton, so state set in one test stays for the next unless stop undoes it.
     */
    private final CommunicationProxy proxy = CommunicationProxy.getInstance();
    private final List<String> closes = new ArrayList<>();
    /**
     * Returned by getAuthToken each time the proxy asks; each test sets it before turning the link
     * on.
     */
    private String token;

    private final CommunicationProxyListener listener = new CommunicationProxyListener() {
        @Override public String getAuthToken() { return token; }
        @Override public void discoveredHomeAppliances(List<String> homeApplianceIds) { }
        @Override public void errorReported(ProxyError proxyError, int errorCode) { }
        // Stores code and reason as one string, e.g. "401 no auth token".
        @Override public void closeReported(int closeCode, String reason, int errorCode) { closes.add(closeCode + " " + reason); }
        @Override public void resourceChanged(String resource, String payload) { }
    };

    @After
    public void stop() {
        // Runs after each test so the next one starts with the link off and without this listener.
        proxy.setPersistentHCAConnection(false);
        proxy.removeListener(listener);
    }

    @Test
    public void startsTheCloudLinkWithCertificatesSecurityLevelAndAddress() {
        // Only the first line of a PEM block; the test checks that the same bytes come back.
        byte[] chain = "-----BEGIN CERTIFICATE-----".getBytes(StandardCharsets.US_ASCII);
        proxy.setHCACertificateChain(chain);
        // Picks the last constant of each enum without naming it; the getters must return the same
        // constants.
        proxy.setSecurityLevel(TLSSecurityLevel.values()[TLSSecurityLevel.values().length - 1]);
        proxy.setBtSecurityLevel(BTSecurityLevel.values()[BTSecurityLevel.values().length - 1]);
        assertArrayEquals(chain, proxy.getHCACertificateChain());
        assertEquals(TLSSecurityLevel.values()[TLSSecurityLevel.values().length - 1], proxy.getSecurityLevel());
        assertEquals(BTSecurityLevel.values()[BTSecurityLevel.values().length - 1], proxy.getBtSecurityLevel());

        token = "Bearer abc";
        proxy.addListener(listener);
        // Setting the address alone does not connect, as the DISCONNECTED check right after shows.
        proxy.changeHCAAddress(URI.create("wss://localhost:8443/hca?objectid=phone1"));
        assertEquals(URI.create("wss://localhost:8443/hca?objectid=phone1"), proxy.getHCAAddress());
        assertEquals(ConnectionState.DISCONNECTED, proxy.hcaConnectionState().get());

        // Turning the persistent link on connects before the call returns, as the next assertion
        // shows.
        proxy.setPersistentHCAConnection(true);
        assertTrue(proxy.isPersistentHCAConnection());
        assertEquals(ConnectionState.CONNECTED, proxy.hcaConnectionState().get());

        proxy.setPersistentHCAConnection(false);
        assertEquals(ConnectionState.DISCONNECTED, proxy.hcaConnectionState().get());
    }

    @Test
    public void withoutAuthTokenTheLinkIsClosedAndReported() {
        // With a null token, opening the link fails: the state stays DISCONNECTED and one close
        // with code 401 is reported.
        token = null;
        proxy.addListener(listener);
        proxy.changeHCAAddress(URI.create("wss://localhost:8443/hca"));
        proxy.setPersistentHCAConnection(true);
        assertEquals(ConnectionState.DISCONNECTED, proxy.hcaConnectionState().get());
        assertEquals(List.of("401 no auth token"), closes);
    }

    @Test
    public void serverNotificationIsReceivedConfirmedAndDeactivated() {
        List<ServerNotification> received = new ArrayList<>();
        ServerNotificationsListener notifications = new ServerNotificationsListener() {
            @Override public void onServerNotification(ServerNotification notification) { received.add(notification); }
            @Override public void notificationsShouldBeCleaned() { }
        };
        proxy.addServerNotificationsListener(notifications);
        // Feeds a PRESENT notification into the proxy as if the server had sent it; the
        // description is empty and the single action has order 1.
        ShadowCommunicationProxyLibraryCommunicator.deliverNotification(ProtoServerNotification.newBuilder()
                .setIdentifier("n-1").setKey("BSH.Common.Event.ProgramFinished").setStatus(ProtoNotificationState.PROTO_STATE_PRESENT)
                .setContextsource("BOSCH-SMV68TX06E-68A40E3A0F4B").setTitle("Programme finished").setDescription("")
                .setScope(ProtoNotificationScope.PROTO_SCOPE_GLOBAL).setLevel(ProtoNotificationLevel.PROTO_LEVEL_HINT)
                .addActions(ProtoNotificationAction.newBuilder().setKey("open").setOrder(1)).build());
        // Confirming and deactivating each reach the listener before returning, giving three
        // notifications in all: PRESENT, CONFIRMED and OFF.
        proxy.confirmNotification("n-1");
        proxy.deactivateNotification("n-1");
        proxy.removeServerNotificationsListener(notifications);

        assertEquals(3, received.size());
        ServerNotification first = received.get(0);
        assertEquals("n-1", first.getIdentifier());
        assertEquals(NotificationState.PRESENT, first.getStatus());
        assertEquals("BOSCH-SMV68TX06E-68A40E3A0F4B", first.getContext().getSource());
        // Fields left unset in the message come back as null: the context type and the action URI.
        // The action order arrives as an Integer.
        assertNull(first.getContext().getType());
        assertEquals(Integer.valueOf(1), first.getActions().get(0).getOrder());
        assertNull(first.getActions().get(0).getURI());
        assertEquals(NotificationState.CONFIRMED, received.get(1).getStatus());
        assertEquals(NotificationState.OFF, received.get(2).getStatus());
    }
}
