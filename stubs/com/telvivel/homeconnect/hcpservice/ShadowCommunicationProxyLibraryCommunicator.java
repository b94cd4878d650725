/*
 * Robolectric runs these methods in place of the communicator's own, and keeps the shadow whose
 * init ran last in a static field. The static calls for destruction, notification delivery and the
 * per-test reset all act on that shadow's state, so deliverNotification needs init to have run
 * first.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.backend.BackendServer;
import com.telvivel.homeconnect.hcpservice.protobuf.ByteArray.ProtoByteArray;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationState;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoServerNotification;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * STAND-IN (not part of the app) for the cloud side of the native core HCPService, as a
 * Robolectric shadow (registered in src/test/resources/robolectric.properties). It keeps what the
 * app sets (certificates as ByteArray envelopes, security levels, HCA address, persistence, demo
 * attributes, time zone data) and plays the HCA link: while the persistent HCA connection is on
 * and an address is set, it asks the listener for the auth token and reports CONNECTING, then
 * CONNECTED, or DISCONNECTED with a close report 401 when no token is given; while connected it tells
 * the app which of the account's resources the back-end stand-in changed. Server notifications
 * come in through {@link #deliverNotification}; confirming or deactivating one reports it back
 * with its new state.
 */
@Implements(CommunicationProxyLibraryCommunicator.class)
public class ShadowCommunicationProxyLibraryCommunicator {

    static final String CORE_VERSION = "stand-in 1.0";
    private static ShadowCommunicationProxyLibraryCommunicator current;

    private CommunicationProxyLibraryListener listener;
    private final Map<String, byte[]> certificates = new LinkedHashMap<>();
    private final Map<String, ProtoServerNotification> notifications = new LinkedHashMap<>();
    private boolean useDevCertificates;
    private boolean persistentHCA;
    private boolean persistentAppliance;
    private int securityLevel;
    private int btSecurityLevel;
    private int treatmentSetting;
    private String timezoneDatabase;
    private String genericDemoAttributes;
    private byte[] demoKeyValues = new byte[0];
    private String host;
    private int port = -1;
    private String path = "";
    private String[] query = new String[0];
    private int hcaState = ConnectionState.DISCONNECTED.ordinal();

    @Implementation
    protected static String getDependenciesVersion() {
        return CORE_VERSION;
    }

    @Implementation
    protected static String getCoreVersion() {
        return CORE_VERSION;
    }

    @Implementation
    protected static void destroyCommunicationInfrastructure() {
        if (current != null) {
            current.persistentHCA = false;
            current.updateHcaLink();
        }
    }

    /** What the HCA pushes: a new or changed server notification. */
    public static void deliverNotification(ProtoServerNotification notification) {
        current.notifications.put(notification.getIdentifier(), notification);
        current.listener.notificationChanged(notification.toByteArray());
    }

    @Resetter
    public static void reset() {
        if (current != null) {
            current.notifications.clear();
            current.persistentHCA = false;
            current.host = null;
            current.hcaState = ConnectionState.DISCONNECTED.ordinal();
        }
        BackendServer.onResourceChanged(null);
    }

    @Implementation
    protected void init(CommunicationProxyLibraryListener newListener) {
        listener = newListener;
        current = this;
    }

    private void setHcaState(ConnectionState state) {
        if (hcaState != state.ordinal()) {
            hcaState = state.ordinal();
            // while the link is up, the back end's word that a resource of the account changed reaches the app over it
            BackendServer.onResourceChanged(state == ConnectionState.CONNECTED ? resource -> listener.resourceChanged(resource, null) : null);
            listener.hcaConnectionStateChanged(hcaState);
        }
    }

    private void updateHcaLink() {
        if (!persistentHCA || host == null) {
            setHcaState(ConnectionState.DISCONNECTED);
            return;
        }
        setHcaState(ConnectionState.CONNECTING);
        String token = listener.getAuthToken();
        if (token == null || token.isEmpty()) {
            setHcaState(ConnectionState.DISCONNECTED);
            listener.closeReported(401, "no auth token", 0);
        } else {
            setHcaState(ConnectionState.CONNECTED);
        }
    }

    private byte[] certificate(String name) {
        byte[] certificate = certificates.get(name);
        return certificate != null ? certificate : ProtoByteArray.getDefaultInstance().toByteArray();
    }

    @Implementation
    protected void setHomeApplianceCertificateChain(byte[] chain) {
        certificates.put("homeAppliance", chain);
    }

    @Implementation
    protected byte[] getHomeApplianceCertificateChain() {
        return certificate("homeAppliance");
    }

    @Implementation
    protected byte[] getHCACertificateChain() {
        return certificate("hca");
    }

    @Implementation
    protected void setHCACertificateChain(byte[] chain) {
        certificates.put("hca", chain);
    }

    @Implementation
    protected void setSmmProdCaTrustCertificate(byte[] certificate) {
        certificates.put("smmProdCa", certificate);
    }

    @Implementation
    protected byte[] getSmmProdCaTrustCertificate() {
        return certificate("smmProdCa");
    }

    @Implementation
    protected void setSmmDevCaTrustCertificate(byte[] certificate) {
        certificates.put("smmDevCa", certificate);
    }

    @Implementation
    protected byte[] getSmmDevCaTrustCertificate() {
        return certificate("smmDevCa");
    }

    @Implementation
    protected void setSmmSubRootCertificate(byte[] certificate) {
        certificates.put("smmSubRoot", certificate);
    }

    @Implementation
    protected byte[] getSmmSubRootCertificate() {
        return certificate("smmSubRoot");
    }

    @Implementation
    protected boolean getUseDevCertificates() {
        return useDevCertificates;
    }

    @Implementation
    protected void setUseDevCertificates(boolean useDevCertificates) {
        this.useDevCertificates = useDevCertificates;
    }

    @Implementation
    protected void assignChainsToExistingEndpoints() {
        // the stand-in opens no TLS endpoints
    }

    @Implementation
    protected void setTimezoneDatabase(String timezoneDatabase) {
        this.timezoneDatabase = timezoneDatabase;
    }

    @Implementation
    protected void setGenericDemoAttributes(String genericDemoAttributes) {
        this.genericDemoAttributes = genericDemoAttributes;
    }

    @Implementation
    protected void setDynamicallyChangeableDemoKeyValues(byte[] demoKeyValues) {
        this.demoKeyValues = demoKeyValues;
    }

    @Implementation
    protected byte[] dynamicallyChangeableDemoKeyValues() {
        return demoKeyValues;
    }

    @Implementation
    protected void setPersistentHCAConnection(boolean persistentHCAConnection) {
        persistentHCA = persistentHCAConnection;
        updateHcaLink();
    }

    @Implementation
    protected boolean persistentHCAConnection() {
        return persistentHCA;
    }

    @Implementation
    protected boolean persistentApplianceConnection() {
        return persistentAppliance;
    }

    @Implementation
    protected void setPersistentApplianceConnection(boolean persistentApplianceConnection) {
        persistentAppliance = persistentApplianceConnection;
    }

    @Implementation
    protected void setTreatmentSetting(int treatmentSetting) {
        this.treatmentSetting = treatmentSetting;
    }

    @Implementation
    protected String getHCAAddress() {
        StringBuilder address = new StringBuilder("wss://").append(host == null ? "" : host);
        if (port != -1) {
            address.append(':').append(port);
        }
        address.append(path);
        for (int i = 0; i + 1 < query.length; i += 2) {
            address.append(i == 0 ? '?' : '&').append(query[i]).append('=').append(query[i + 1]);
        }
        return address.toString();
    }

    /** A new address drops the link and, while it is persistent, connects to the new one. */
    @Implementation
    protected void changeHCAAddress(String host, int port, String path, String[] queryParams) {
        this.host = host;
        this.port = port;
        this.path = path == null ? "" : path;
        this.query = queryParams;
        setHcaState(ConnectionState.DISCONNECTED);
        updateHcaLink();
    }

    @Implementation
    protected void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    @Implementation
    protected int getSecurityLevel() {
        return securityLevel;
    }

    @Implementation
    protected void setBtSecurityLevel(int securityLevel) {
        btSecurityLevel = securityLevel;
    }

    @Implementation
    protected int getBtSecurityLevel() {
        return btSecurityLevel;
    }

    private void changeNotification(String notificationId, ProtoNotificationState state) {
        ProtoServerNotification notification = notifications.get(notificationId);
        if (notification != null) {
            notification = notification.toBuilder().setStatus(state).build();
            notifications.put(notificationId, notification);
            listener.notificationChanged(notification.toByteArray());
        }
    }

    @Implementation
    protected void confirmNotification(String notificationId) {
        changeNotification(notificationId, ProtoNotificationState.PROTO_STATE_CONFIRMED);
    }

    @Implementation
    protected void deactivateNotification(String notificationId) {
        changeNotification(notificationId, ProtoNotificationState.PROTO_STATE_OFF);
    }

    @Implementation
    protected void btChannelDidConnect(String serviceId) {
        // the stand-in runs no protocol over the Bluetooth channel
    }

    @Implementation
    protected void btChannelDidDisconnect(String serviceId) {
    }

    @Implementation
    protected void btChannelDidReceive(String serviceId, String data) {
    }

    @Implementation
    protected void btChannelError(String serviceId, String error) {
    }
}
