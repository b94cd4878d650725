/*
 * Tests the gateway that relays between a Bluetooth module and a cloud web socket. A MockWebServer
 * with a certificate signed by a fresh root plays the cloud, and the gateway is given that root as
 * PEM so its TLS handshake succeeds. Radio records packets written to the module and calls the
 * gateway's listener back synchronously. Listener callbacks on the server thread feed the opened
 * and received queues, and the test thread blocks on those queues. The first test drives beacon
 * discovery, connect, inbound packets and an outbound write. The second starts the foreground
 * service from init data, then moves it to a new token and host by local broadcasts.
 */
package com.telvivel.homeconnect.btmgateway;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.telvivel.homeconnect.btmgateway.bt.BtClient;
import com.telvivel.homeconnect.btmgateway.btmService.BtmBroadcastActions;
import com.telvivel.homeconnect.btmgateway.btmService.BtmGwForegroundService;
import com.telvivel.homeconnect.btmgateway.btmService.BtmServiceIntent;
import com.telvivel.homeconnect.btmgateway.bt.PacketSplitterKt;
import com.telvivel.homeconnect.btmgateway.diagnostic.TaggedLogger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.ByteString;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gateway between a Bluetooth appliance module and the cloud: a TLS web socket peer on this
 * machine (MockWebServer) plays the cloud, a recording BtClient plays the Bluetooth radio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BtmGatewayTest {
    private static final String MAC = "00:11:22:AA:BB:CC";
    /**
     * Serves as the packet size for splitting and is also what getConnectionState returns.
     */
    private static final int MTU = 23;

    /**
     * Filled from MockWebServer's thread and drained by next(), hence a blocking queue.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<WebSocket> opened = new LinkedBlockingQueue<>();
    private final Radio radio = new Radio();
    /**
     * Every server started is kept here so the teardown shuts it down even if a test fails midway.
     */
    private final List<MockWebServer> servers = new ArrayList<>();
    private HandshakeCertificates certs;
    /**
     * Handed to the gateway and to the service as their only trusted root.
     */
    private String rootPem;

    /** Records what the gateway asks of the Bluetooth radio and connects at once. */
    private static class Radio implements BtClient {
        Listener listener;
        final List<byte[]> written = new ArrayList<>();

        @Override public void setListener(Listener listener) { this.listener = listener; }
        @Override public void start() { }
        @Override public void close() { }
        /**
         * Calls the listener synchronously, so disconnects and connects complete within the
         * gateway's own call.
         */
        @Override public void disconnect(String identifier) { listener.onDisconnected(this, identifier); }
        @Override public void connect(String identifier) { listener.onConnected(this, identifier); }
        @Override public int getConnectionState(String identifier) { return MTU; }
        @Override public void observeCharacteristic(String identifier, String characteristicUUID) { }
        @Override public void readCharacteristic(String identifier, String characteristicUUID) { }
        @Override public void writeCharacteristic(String identifier, String characteristicUUID, byte[] value) { written.add(value); }
    }

    @Before
    public void makeCertificates() {
        // certificateAuthority(0) lets the root sign end certificates but no intermediate CA.
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        // The "localhost" name matches the host given to the gateway, so hostname verification
        // passes.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").signedBy(root).build();
        certs = new HandshakeCertificates.Builder().heldCertificate(cert, root.certificate()).build();
        rootPem = root.certificatePem();
    }

    /** A TLS web socket peer on this machine that queues what it receives. */
    private MockWebServer startServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // false means the server asks for no client certificate.
        server.useHttps(certs.sslSocketFactory(), false);
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onOpen(WebSocket webSocket, Response response) { opened.add(webSocket); }
            @Override public void onMessage(WebSocket webSocket, ByteString bytes) { received.add(bytes.utf8()); }
            // Answering close with the same code completes the close handshake when the gateway
            // stops.
            @Override public void onClosing(WebSocket webSocket, int code, String reason) { webSocket.close(code, null); }
        }));
        server.start();
        servers.add(server);
        return server;
    }

    @After
    public void stopServers() throws Exception {
        for (MockWebServer server : servers) server.shutdown();
    }

    private String next() throws InterruptedException {
        // poll returns null after 10 s with nothing received, which fails the assertion with a
        // readable message.
        String message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no message from the gateway", message);
        return message;
    }

    @Test
    public void relaysDiscoveryConnectionAndMessagesBetweenCloudAndModule() throws Exception {
        MockWebServer server = startServer();
        BtmGateway gateway = new BtmGateway(null, radio, "ED-1", Arrays.asList(rootPem), new TaggedLogger<>(BtmGateway.class));
        // the host as the app gives it (HubBackend's carry no scheme)
        gateway.updateHost("localhost", server.getPort());
        gateway.setAuthToken("secret");
        // Started after the host and token are set, so the first upgrade request carries both.
        gateway.start();

        WebSocket cloud = opened.poll(10, TimeUnit.SECONDS);
        assertNotNull("the gateway did not connect", cloud);
        RecordedRequest upgrade = server.takeRequest();
        // The token reaches the cloud as "Bearer " plus the token in an Auth-Token header.
        assertEquals("Bearer secret", upgrade.getHeader("Auth-Token"));
        assertEquals("ED-1", upgrade.getRequestUrl().queryParameter("objectid"));

        // a beacon: version at 5, type at 9, pairing status at 10, identifier nibbles at 11..18
        byte[] beacon = new byte[19];
        beacon[5] = 1;
        beacon[9] = 4;
        beacon[11] = 0x21;
        // The -60 RSSI must come through to the cloud as the discovery's signal.
        radio.listener.onBeaconReceived(radio, MAC, beacon, -60);
        String discovery = next();
        assertTrue(discovery, discovery.contains("\"method\":\"discovery\"") && discovery.contains("\"signal\":-60"));
        String haId = "1200000000000000";
        // Byte 0x21 at index 11 must yield an identifier starting with "12", with every later
        // nibble zero.
        assertTrue(discovery, discovery.contains("\"appliance\":\"" + haId + "\""));

        // A connect from the cloud reaches the radio, whose callback makes the gateway answer with
        // did-connect.
        cloud.send("{\"appliance\":\"" + haId + "\",\"type\":\"control\",\"method\":\"connect\"}");
        String connected = next();
        assertTrue(connected, connected.contains("\"method\":\"did-connect\""));

        // a message from the module arrives in packets of MTU bytes and goes to the cloud whole
        String text = "{\"key\":\"BSH.Common.Status.DoorState\",\"value\":\"Open\"}";
        byte[] packets = PacketSplitterKt.split(text.getBytes(StandardCharsets.UTF_8), MTU, (byte) 7, null);
        // Slices the splitter's output into MTU-byte chunks; Math.min shortens the last one when
        // the length is not a multiple of MTU.
        for (int i = 0; i < packets.length; i += MTU) {
            radio.listener.onMessageReceived(radio, MAC, "TBD", Arrays.copyOfRange(packets, i, Math.min(i + MTU, packets.length)));
        }
        String value = next();
        assertTrue(value, value.contains("\"method\":\"value\""));
        assertTrue(value, value.contains("BSH.Common.Status.DoorState"));
        // and whole in packets of MTU - 3 bytes, the most one notification carries
        text = "{\"key\":\"BSH.Common.Status.DoorState\",\"value\":\"Closed\"}";
        packets = PacketSplitterKt.split(text.getBytes(StandardCharsets.UTF_8), MTU - 3, (byte) 8, null);
        // Same slicing at MTU - 3 = 20 bytes, checking that reassembly does not depend on chunk
        // size.
        for (int i = 0; i < packets.length; i += MTU - 3) {
            radio.listener.onMessageReceived(radio, MAC, "TBD", Arrays.copyOfRange(packets, i, Math.min(i + MTU - 3, packets.length)));
        }
        value = next();
        assertTrue(value, value.contains("Closed"));

        // a write from the cloud reaches the module split into packets with headers
        cloud.send("{\"appliance\":\"" + haId + "\",\"type\":\"operation\",\"method\":\"write\",\"data\":[{\"value\":\"on\"}]}");
        // Waits at most 100 × 50 ms = 5 s for the write to reach the radio.
        for (int i = 0; i < 100 && radio.written.isEmpty(); i++) Thread.sleep(50);
        assertEquals(1, radio.written.size());
        // The value "on" fills the last two bytes; the five bytes before it are the header the
        // gateway must produce exactly.
        assertArrayEquals(new byte[] {1, 1, 0, 2, 0, 'o', 'n'}, radio.written.get(0));

        gateway.stop();
    }

    @Test
    public void serviceConnectsWithInitDataAndTakesTokenAndHostFromBroadcasts() throws Exception {
        MockWebServer first = startServer();
        MockWebServer second = startServer();
        // The service starts against the first server with token "first", object id "ED-2" and the
        // test root.
        BtmServiceIntent.InitData initData = new BtmServiceIntent.InitData("btm", "BTM gateway", android.R.drawable.ic_dialog_info,
                "Gateway", "running", "localhost", first.getPort(), "first", "ED-2", new String[] {rootPem});
        Intent start = new Intent().putExtra("btm.service.extra.initData", initData);
        BtmGwForegroundService service = Robolectric.buildService(BtmGwForegroundService.class, start).create().get();
        // Called by hand because buildService().create() runs only onCreate.
        service.onStartCommand(start, 0, 1);
        assertNotNull("the gateway did not connect", opened.poll(10, TimeUnit.SECONDS));
        assertEquals("Bearer first", first.takeRequest().getHeader("Auth-Token"));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(service.getApplicationContext());
        broadcasts.sendBroadcast(new Intent(BtmBroadcastActions.setTokenAction).putExtra(BtmBroadcastActions.setTokenValueExtra, "second"));
        broadcasts.sendBroadcast(new Intent(BtmBroadcastActions.setHostAction)
                .putExtra(BtmBroadcastActions.setHostAddressExtra, "localhost").putExtra(BtmBroadcastActions.setHostPortExtra, second.getPort()));
        // LocalBroadcastManager delivers through the main looper, which Robolectric pauses until
        // this idle runs the receivers.
        shadowOf(Looper.getMainLooper()).idle();

        // 15 s allows the gateway to drop the first connection and open one to the second server.
        assertNotNull("the gateway did not move to the new host", opened.poll(15, TimeUnit.SECONDS));
        // Returns null if no upgrade arrives within 1 s, and the next line then throws.
        RecordedRequest upgrade = second.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("Bearer second", upgrade.getHeader("Auth-Token"));
        assertEquals("ED-2", upgrade.getRequestUrl().queryParameter("objectid"));
        // Called directly, as with onStartCommand, so the service stops its gateway before the
        // servers shut down.
        service.onDestroy();
    }
}
