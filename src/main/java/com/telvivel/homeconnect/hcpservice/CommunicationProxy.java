/*
 * Process-wide singleton between the app and a native HCP core: app calls are forwarded to a
 * CommunicationProxyLibraryCommunicator, which is given this object as its
 * CommunicationProxyLibraryListener for calls coming back. Byte payloads cross the boundary as
 * serialized protobuf messages, built before each native setter and parsed after each native
 * getter; most getters log a parse failure and return null. Native callbacks go to one replaceable
 * CommunicationProxyListener, to server notification listeners guarded by this object's monitor,
 * or to discovery listeners guarded by lock. Bluetooth operations go straight to the
 * BluetoothClient singleton, and Bluetooth channel events are passed on to native code.
 */
package com.telvivel.homeconnect.hcpservice;

import android.content.Context;
import android.net.UrlQuerySanitizer;

import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothClient;
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.ByteArray.ProtoByteArray;
import com.telvivel.homeconnect.hcpservice.protobuf.Lists.ProtoLists;
import com.telvivel.homeconnect.hcpservice.protobuf.Lists.StringPair;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationAction;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoServerNotification;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class CommunicationProxy implements CommunicationProxyLibraryListener, HCAConnectionHandler, CertificateHandler, BluetoothHandler, DemoAttributesHandler, ServerNotificationProxy {
   /**
    * LOGGER must stay declared above INSTANCE: static fields initialise in order, and the
    * constructor run for INSTANCE logs through LOGGER, which would otherwise still be null.
    */
   private static final Logger LOGGER = LoggerKt.getLogger(CommunicationProxy.class);
   private static final CommunicationProxy INSTANCE = new CommunicationProxy();

   /**
    * The single callback target; most callbacks copy it into a local first so a concurrent
    * removeListener cannot null it between the check and the call.
    */
   private CommunicationProxyListener listener;
   /**
    * Holds the last HCA connection state reported by native code, starting at DISCONNECTED.
    */
   private final BaseProperty<ConnectionState> connectionState = Value2.create(ConnectionState.DISCONNECTED);
   private final List<ServerNotificationsListener> serverNotificationsListeners = new ArrayList<>();
   /**
    * Guards homeApplianceDiscoveryResultsListeners only; serverNotificationsListeners use this
    * object's monitor instead, so work on the two lists does not contend for the same monitor.
    */
   private final Object lock = new Object();
   private final List<HomeApplianceDiscoveryResultsListener> homeApplianceDiscoveryResultsListeners = new ArrayList<>();
   /**
    * Created in the constructor with this object as its listener; every native call the proxy
    * makes goes through it.
    */
   private final CommunicationProxyLibraryCommunicator libraryCommunicator;

   /**
    * Returns the current version of the HCP Service library.
    *
    * @return HCP Service library version
    */
   public static String getWrapperVersion() {
      // Same value as getCoreVersion, since both delegate to getVersion, which asks the native
      // core.
      return getVersion();
   }

   /**
    * Returns the current version of the HCP Service library.
    *
    * @return HCP Service library version
    */
   public static String getCoreVersion() {
      return getVersion();
   }

   /**
    * Always returns true.
    *
    * @return true
    */
   public static Boolean isCoreVersionCompatible() {
      return true;
   }

   /**
    * Returns the current version of the HCP Service library.
    *
    * @return HCP Service library version
    */
   public static String getVersion() {
      return CommunicationProxyLibraryCommunicator.getCoreVersion();
   }

   private CommunicationProxy() {
      LOGGER.error("HCPService4Android Version is: %s", getVersion());
      // Constructing the communicator runs its native init with this proxy as listener, so the
      // native layer is initialised as soon as the class is first initialised.
      this.libraryCommunicator = new CommunicationProxyLibraryCommunicator(this);
   }

   /**
    * Retrieves the singleton instance of the {@link CommunicationProxy}.
    *
    * @return The singleton instance of the {@link CommunicationProxy}.
    */
   public static CommunicationProxy getInstance() {
      return INSTANCE;
   }

   /**
    * Destroys the communication infrastructure of the HCP Service.
    */
   public static void destroyCommunicationInfrastructure() {
      // Invoking this static method initialises CommunicationProxy if that has not yet happened,
      // which creates INSTANCE and runs the native init before the teardown call.
      CommunicationProxyLibraryCommunicator.destroyCommunicationInfrastructure();
   }

   /**
    * Returns the current version of the dependencies of the HCP Service library.
    *
    * @return version of the dependencies
    */
   public static String getCoreDependenciesVersion() {
      return CommunicationProxyLibraryCommunicator.getDependenciesVersion();
   }

   /**
    * Sets the {@link CommunicationProxyListener} that is to be notified on
    * HC specific events, replacing any previous one.
    *
    * @param listener the listener to be notified on HC specific events
    */
   @Override
   public void addListener(CommunicationProxyListener listener) {
      this.listener = listener;
   }

   @Override
   public void removeListener(CommunicationProxyListener listener) {
      // Compares by identity, so passing a listener other than the current one leaves the current
      // one in place.
      if (this.listener == listener) {
         this.listener = null;
      }
   }

   /**
    * Adds {@link ServerNotificationsListener} to the proxy. The listener will be notified on server-side notifications.
    */
   @Override
   public synchronized void addServerNotificationsListener(ServerNotificationsListener listener) {
      // Duplicates are detected with equals, so a listener added repeatedly is still notified once
      // per event.
      if (!serverNotificationsListeners.contains(listener)) {
         serverNotificationsListeners.add(listener);
      }
   }

   public void assignChainsToExistingEndpoints() {
      libraryCommunicator.assignChainsToExistingEndpoints();
   }

   @Override
   public void btChannelDidConnect(String serviceId) {
      // Forwards the channel event for serviceId to the native layer unchanged; the next three
      // methods do the same for disconnects, received data and errors.
      libraryCommunicator.btChannelDidConnect(serviceId);
   }

   @Override
   public void btChannelDidDisconnect(String serviceId) {
      libraryCommunicator.btChannelDidDisconnect(serviceId);
   }

   @Override
   public void btChannelDidReceive(String serviceId, String value) {
      libraryCommunicator.btChannelDidReceive(serviceId, value);

   }

   @Override
   public void btChannelError(String serviceId, String error) {
      libraryCommunicator.btChannelError(serviceId, error);
   }

   @Override
   public void changeHCAAddress(URI newUri) {
      // A null URI is logged and ignored, so the native HCA address stays unchanged.
      if (newUri == null) {
         LOGGER.error("Can not set HCA Address that is null");
         return;
      }

      // The sanitizer accepts any parameter name and, through getAllButNulLegal, keeps every value
      // character except NUL, so the query is split into name/value pairs with almost no
      // filtering.
      UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
      sanitizer.setAllowUnregisteredParamaters(true);
      sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
      sanitizer.parseUrl(newUri.toString());
      List<UrlQuerySanitizer.ParameterValuePair> parameters = sanitizer.getParameterList();

      // Flat list alternating encoded name and value: for example ?a=1&b=2 becomes ["a", "1", "b",
      // "2"], the layout passed as the native queryParams array.
      List<String> queryParameters = new ArrayList<>();
      for (UrlQuerySanitizer.ParameterValuePair parameter : parameters) {
         try {
            queryParameters.add(URLEncoder.encode(parameter.mParameter, "UTF-8"));
            queryParameters.add(URLEncoder.encode(parameter.mValue, "UTF-8"));
         } catch (Exception e) {
            final String exceptionString = String.format("Could not properly encode query-parameter %s:%s, error:", parameter.mParameter, parameter.mValue);
            LOGGER.error(exceptionString, e);
         }
      }

      // URI.getPort() yields -1 when the URI has no explicit port, and that value is passed to
      // native code as is.
      libraryCommunicator.changeHCAAddress(newUri.getHost(), newUri.getPort(), newUri.getPath(), queryParameters.toArray(new String[0]));
   }


   @Override
   public void closeReported(int closeReason, String details, int errorCode) {
      final CommunicationProxyListener listener = this.listener;
      if (listener != null) {
         listener.closeReported(closeReason, details, errorCode);
      }
   }

   @Override
   public void confirmNotification(String notificationId) {
      // Confirmation and deactivation go to native code by notification id only; no Java listener
      // is told here.
      libraryCommunicator.confirmNotification(notificationId);
   }

   @Override
   public boolean connectBluetoothDevice(String serviceId) {
      // Bluetooth calls like this one bypass the native layer and go straight to the
      // BluetoothClient singleton.
      return BluetoothClient.Companion.getInstance().connectDevice(serviceId);
   }

   @Override
   public void deactivateNotification(String notificationId) {
      libraryCommunicator.deactivateNotification(notificationId);
   }

   /**
    * Deregisters listener from discovery results and clears the found Bluetooth devices.
    *
    * @param listener listener to deregister
    */
   public void deregisterConsumer(HomeApplianceDiscoveryResultsListener listener) {
      // Found Bluetooth devices are cleared on every call, even when listener is null or was never
      // registered.
      synchronized (lock) {
         if (listener != null) {
            // ArrayList.remove drops only the first occurrence, so a listener registered twice
            // through registerConsumer stays registered once.
            homeApplianceDiscoveryResultsListeners.remove(listener);
         }
         BluetoothClient.Companion.getInstance().clearFoundDevices();
      }
   }

   @Override
   public void destroyBTClient() {
      // Same dispose call as disconnectBluetoothDevice, but with null instead of a service id.
      BluetoothClient.Companion.getInstance().dispose(null);
   }

   @Override
   public void disconnectBluetoothDevice(String serviceId) {
      BluetoothClient.Companion.getInstance().dispose(serviceId);
   }

   @Override
   public void discoveredHomeAppliances(byte[] serializedTransferType) {
      try {
         // Parsing is skipped when no listener is set; an invalid payload is only logged.
         if(listener != null) {
            ProtoLists proto = ProtoLists.parseFrom(serializedTransferType);
            listener.discoveredHomeAppliances(proto.getStringListList());
         }
      } catch (InvalidProtocolBufferException e) {
         LOGGER.error("InvalidProtocolBufferException", e);
      }
   }

   @Override
   public void errorReported(int proxyError, int errorCode) {
      final CommunicationProxyListener listener = this.listener;
      if (listener != null) {
         // proxyError indexes ProxyError.values(), so native codes must follow the enum's
         // declaration order; an out-of-range code throws ArrayIndexOutOfBoundsException.
         listener.errorReported(ProxyError.values()[proxyError], errorCode);
      }
   }

   @Override
   public String getAuthToken() {
      // Falls back to an empty string when no listener is set or the listener reports a null
      // token.
      String authToken = "";
      if (listener != null) {
         if (listener.getAuthToken() != null) {
            authToken = listener.getAuthToken();
         }
      }
      return authToken;
   }

   /**
    * Gets the currently set BT-security-level.
    */
   public BTSecurityLevel getBtSecurityLevel() {
      // Native code holds the level as an int, which is turned back into the enum through
      // BTSecurityLevel.getBTSecurityLevel.
      return BTSecurityLevel.getBTSecurityLevel(libraryCommunicator.getBtSecurityLevel());
   }

   @Override
   public Map<String, String> getDynamicallyChangeableDemoKeyValues() {
      // Native code returns a serialized ProtoLists whose string map entries fill the returned
      // HashMap; a repeated key keeps its last value, and an invalid payload yields null.
      byte[] serializedTransferType = libraryCommunicator.dynamicallyChangeableDemoKeyValues();

      try {
         HashMap<String, String> map = new HashMap<>();
         ProtoLists protoLists = ProtoLists.parseFrom(serializedTransferType);
         for (StringPair pair : protoLists.getStringMapList()) {
            map.put(pair.getKey(), pair.getValue());
         }
         return map;
      } catch (InvalidProtocolBufferException e) {
         LOGGER.error("InvalidProtocolBufferException", e);
      }

      return null;
   }

   /**
    * Retrieves the current HCA address.
    */
   @Override
   public URI getHCAAddress() {
      try {
         // Rebuilds a URI from the native address string; a malformed string is logged and null is
         // returned.
         return new URI(libraryCommunicator.getHCAAddress());
      } catch (URISyntaxException e) {
         LOGGER.error("Failed to Create HCAAddress URI, error:", e);
      }
      return null;
   }

   @Override
   public final byte[] getHCACertificateChain() {
      // result stays null if parsing fails, so callers must handle a null chain.
      byte[] result = null;
      byte[] serializedTransferType = libraryCommunicator.getHCACertificateChain();

      try {
         // The native getter returns a serialized ProtoByteArray, and only its byte field is
         // handed back as a new array; the other certificate getters below follow the same
         // pattern.
         ProtoByteArray proto = ProtoByteArray.parseFrom(serializedTransferType);
         result = proto.getByteArray().toByteArray();
      } catch (InvalidProtocolBufferException e) {
         LOGGER.error("InvalidProtocolBufferException", e);
      }
      return result;
   }

   @Override
   public byte[] getHomeApplianceCertificateChain() {
      byte[] serializedTransferType = libraryCommunicator.getHomeApplianceCertificateChain();
      try {
         ProtoByteArray proto = ProtoByteArray.parseFrom(serializedTransferType);
         return proto.getByteArray().toByteArray();
      } catch (InvalidProtocolBufferException e) {
         LOGGER.error("InvalidProtocolBufferException", e);
      }
      return null;
   }

   @Override
   public TLSSecurityLevel getSecurityLevel() {
      return TLSSecurityLevel.getTLSSecurityLevel(libraryCommunicator.getSecurityLevel());
   }

   /**
    * The dev and prod CA trust certificate accessors are public methods of the proxy rather than
    * CertificateHandler members, and they wrap and unwrap ProtoByteArray in the same way.
    */
   public byte[] getSmmDevCaTrustCertificate() {
      byte[] serializedTransferType = libraryCommunicator.getSmmDevCaTrustCertificate();

      try {
         ProtoByteArray proto = ProtoByteArray.parseFrom(serializedTransferType);
         return proto.getByteArray().toByteArray();
      } catch (InvalidProtocolBufferException e) {
         LOGGER.error("InvalidProtocolBufferException", e);
      }

      return null;
   }

   public byte[] getSmmProdCaTrustCertificate() {
      byte[] serializedTransferType = libraryCommunicator.getSmmProdCaTrustCertificate();

      try {
         ProtoByteArray proto = ProtoByteArray.parseFrom(serializedTransferType);
         return proto.getByteArray().toByteArray();
      } catch (InvalidProtocolBufferException e) {
         LOGGER.error("InvalidProtocolBufferException", e);
      }

      return null;
   }

   @Override
   public byte[] getSmmSubRootCertificate() {
      byte[] serializedTransferType = libraryCommunicator.getSmmSubRootCertificate();

      try {
         ProtoByteArray proto = ProtoByteArray.parseFrom(serializedTransferType);
         return proto.getByteArray().toByteArray();
      } catch (InvalidProtocolBufferException e) {
         LOGGER.error("InvalidProtocolBufferException", e);
      }

      return null;
   }

   public ObservableValue<ConnectionState> hcaConnectionState() {
      return connectionState;
   }

   @Override
   public void hcaConnectionStateChanged(int connectionState) {
      // The int is an ordinal of ConnectionState, so native values must follow the enum's
      // declaration order, and the property is set only on an actual change.
      final ConnectionState state = ConnectionState.values()[connectionState];
      if (this.connectionState.get() != state) {
         this.connectionState.set(state);
      }
   }

   @Override
   public void initializeBTClient(Context context) {
      BluetoothClient.Companion.getInstance().initialize(context);
   }

   /**
    * Returns true, if at least one HomeApplianceDiscoveryResultsListener is registered
    */
   public boolean isConsumerRegistered() {
      synchronized (lock) {
         return !homeApplianceDiscoveryResultsListeners.isEmpty();
      }
   }

   /**
    * Returns true, if persistent appliance connection is enabled
    *
    * @return true, if persistent appliance connection is enabled
    */
   public boolean isPersistentApplianceConnection() { return libraryCommunicator.persistentApplianceConnection(); }


   /**
    * Returns true, if persistent HCA connection is enabled
    *
    * @return true, if persistent HCA connection is enabled
    */
   @Override
   public boolean isPersistentHCAConnection() {
      return libraryCommunicator.persistentHCAConnection();
   }

   /**
    * Forwards new discovery result to each registered listener
    */
   public void newDiscoveryResult(HomeApplianceDiscoveryResult result) {
      // Listeners are copied under lock and called outside it, here and in removeDiscoveryResult
      // and updateDiscoveryResult, so a listener can register or deregister from its callback
      // without a ConcurrentModificationException and without lock being held during the call.
      final List<HomeApplianceDiscoveryResultsListener> resultListeners;
      synchronized (lock) {
         resultListeners = new ArrayList<>(homeApplianceDiscoveryResultsListeners);
      }
      for (HomeApplianceDiscoveryResultsListener listener : resultListeners) {
         listener.serviceAdded(result);
      }
   }

   /**
    * Converts the protobuf server notification into a {@link ServerNotification}.
    *
    * @param notification protobuf object defining the server notification.
    */
   private ServerNotification toServerNotification(ProtoServerNotification notification) {
      // Optional protobuf fields are checked with their has methods and become null when absent,
      // so consumers can tell a missing value from a protobuf default such as an empty string.
      var notificationContext = new NotificationContextImpl(notification.getContextsource(),
                                                            notification.hasContexttype() ? notification.getContexttype() : null,
                                                            notification.hasContextidentifier() ? notification.getContextidentifier() : null);

      var notificationActions = new ArrayList<NotificationAction>();
      // Actions keep the order of the protobuf repeated field.
      for (ProtoNotificationAction notificationAction : notification.getActionsList()) {
         var action = new NotificationActionImpl(notificationAction.getKey(),
                                                 notificationAction.hasTitle() ? notificationAction.getTitle() : null,
                                                 notificationAction.hasUri() ? notificationAction.getUri() : null,
                                                 notificationAction.hasExecutionUri() ? notificationAction.getExecutionUri() : null,
                                                 notificationAction.hasStatusUpdateUri() ? notificationAction.getStatusUpdateUri() : null,
                                                 notificationAction.hasOrder() ? notificationAction.getOrder() : null);
         notificationActions.add(action);
      }

      // Status, scope and level are converted through each enum's fromProto.
      return new ServerNotificationImpl(notification.getIdentifier(), notification.getKey(),
                                        NotificationState.fromProto(notification.getStatus()), notificationContext,
                                        notification.getTitle(), notification.getDescription(), NotificationScope.fromProto(notification.getScope()),
                                        NotificationLevel.fromProto(notification.getLevel()), notificationActions);
   }

   /**
    * Parses the changed server notification and forwards it to the registered listeners.
    *
    * @param serializedTransferType serialized protobuf server notification.
    */
   @Override
   public void notificationChanged(byte[] serializedTransferType) {
      try {
         // Return if no listeners are registered.
         List<ServerNotificationsListener> serverNotificationsListenerList;
         // Snapshot under this object's monitor, the same one the synchronized add and remove
         // methods use.
         synchronized (this) {
            serverNotificationsListenerList = new ArrayList<>(serverNotificationsListeners);
         }
         if (serverNotificationsListenerList.size() <= 0) {
            return;
         }

         // The payload is parsed once and the same ServerNotification instance goes to every
         // listener; on a parse failure it is logged and no listener is called.
         ProtoServerNotification proto = ProtoServerNotification.parseFrom(serializedTransferType);
         ServerNotification serverNotification = toServerNotification(proto);
         for (ServerNotificationsListener listener : serverNotificationsListenerList) {
            listener.onServerNotification(serverNotification);
         }
      } catch (InvalidProtocolBufferException e) {
         LOGGER.error("InvalidProtocolBufferException", e);
      }
   }

   /**
    * Notify the proxy's consumer that notifications states should be cleaned.
    */
   @Override
   public void notificationsShouldBeCleaned() {
      List<ServerNotificationsListener> serverNotificationsListenerList;
      synchronized (this) {
         // Same snapshot pattern as notificationChanged, so listeners can add or remove themselves
         // while being notified.
         serverNotificationsListenerList = new ArrayList<>(serverNotificationsListeners);
      }
      if (serverNotificationsListenerList.size() <= 0) {
         return;
      }

      for (ServerNotificationsListener listener : serverNotificationsListenerList) {
         listener.notificationsShouldBeCleaned();
      }
   }

   @Override
   public boolean observeOnBluetoothDevice(String characteristic, String serviceID) {
      // Observe, read and write return BluetoothClient's boolean result unchanged.
      return BluetoothClient.Companion.getInstance().observeCharacteristic(characteristic, serviceID);
   }

   @Override
   public boolean readFromBluetoothDevice(String characteristic, String serviceID) {
      return BluetoothClient.Companion.getInstance().readCharacteristic(characteristic, serviceID);
   }

   @Override
   public void registerBluetoothViewCallbacks(BluetoothViewCallbacks bluetoothViewCallbacks) {
      BluetoothClient.Companion.getInstance().registerBluetoothViewCallbacks(bluetoothViewCallbacks);
   }

   /**
    * Registers listener to receive discovery results.
    *
    * @param listener listener to register
    */

   public void registerConsumer(HomeApplianceDiscoveryResultsListener listener) {
      synchronized (lock) {
         if (listener != null) {
            // Unlike addServerNotificationsListener, duplicates are not checked, so a listener
            // added twice receives each discovery result twice; null is ignored.
            homeApplianceDiscoveryResultsListeners.add(listener);
         }
      }
   }

   /**
    * Forwards removal of a discovery result to each registered listener
    */
   public void removeDiscoveryResult(HomeApplianceDiscoveryResult result) {
      List<HomeApplianceDiscoveryResultsListener> resultListeners;
      synchronized (lock) {
         resultListeners = new ArrayList<>(homeApplianceDiscoveryResultsListeners);
      }
      for (HomeApplianceDiscoveryResultsListener listener : resultListeners) {
         listener.serviceRemoved(result);
      }
   }

   /**
    * Removes {@link ServerNotificationsListener} from the proxy.
    */
   @Override
   public synchronized void removeServerNotificationsListener(ServerNotificationsListener listener) {
      // Removes by equals; removing a listener that was never added has no effect.
      serverNotificationsListeners.remove(listener);
   }

   @Override
   public void resourceChanged(String featureUri, String featureDescriptionUri) {
      final CommunicationProxyListener listener = this.listener;
      if (listener != null) {
         listener.resourceChanged(featureUri, featureDescriptionUri);
      }
   }

   @Override
   public void searchForDevices() {
      BluetoothClient.Companion.getInstance().findDevice();
   }

   /**
    * Sets the BT-security-level to be used on connection establishments.
    */
   public void setBtSecurityLevel(BTSecurityLevel btSecurityLevel) {
      // The enum is passed to native code as its getValue() int; setSecurityLevel and
      // setTreatmentSetting do the same for their types.
      libraryCommunicator.setBtSecurityLevel(btSecurityLevel.getValue());
   }

   @Override
   public void setDynamicallyChangeableDemoKeyValues(Map<String, String> map) {
      // Each map entry becomes one StringPair in the map's iteration order; protobuf builder
      // setters reject null, so a null key or value throws NullPointerException.
      List<StringPair> resultKeyValues = new ArrayList<>();
      for (Map.Entry<String, String> entry : map.entrySet()) {
         StringPair transferType = StringPair.newBuilder().setKey(entry.getKey()).setValue(entry.getValue()).build();
         resultKeyValues.add(transferType);
      }
      ProtoLists protoLists = ProtoLists.newBuilder().addAllStringMap(resultKeyValues).build();

      byte[] serializedTransferType = protoLists.toByteArray();
      libraryCommunicator.setDynamicallyChangeableDemoKeyValues(serializedTransferType);
   }

   @Override
   public void setGenericDemoAttributes(String json) {
      // The JSON string is passed to native code unchanged; nothing parses it on the Java side.
      libraryCommunicator.setGenericDemoAttributes(json);
   }

   @Override
   public void setHCACertificateChain(byte[] certificateChain) {
      // ByteString.copyFrom copies the bytes into a ProtoByteArray, whose serialized form is what
      // the native setter receives; the other certificate setters wrap their input the same way.
      final ProtoByteArray proto = ProtoByteArray
            .newBuilder()
            .setByteArray(ByteString.copyFrom(certificateChain))
            .build();
      libraryCommunicator.setHCACertificateChain(proto.toByteArray());
   }

   @Override
   public void setHomeApplianceCertificateChain(byte[] certificateChain) {
      final ProtoByteArray proto = ProtoByteArray
            .newBuilder()
            .setByteArray(ByteString.copyFrom(certificateChain))
            .build();
      libraryCommunicator.setHomeApplianceCertificateChain(proto.toByteArray());
   }

   /**
    * Enables or disables persistent appliance connection.
    *
    * @param persistentApplianceConnection If set to true, persistent appliance connection is activated. If set to false, it is deactivated.
    */
   public void setPersistentApplianceConnection(boolean persistentApplianceConnection) {
      libraryCommunicator.setPersistentApplianceConnection(persistentApplianceConnection);
   }

   /**
    * Enables or disables persistent HCA connection.
    *
    * @param persistentHCAConnection If set to true, persistent HCA connection is activated. If set to false, it is deactivated.
    */
   @Override
   public void setPersistentHCAConnection(boolean persistentHCAConnection) {
      libraryCommunicator.setPersistentHCAConnection(persistentHCAConnection);
   }

   /**
    * Sets the TLS-security-level to be used on connection establishments.
    */
   @Override
   public void setSecurityLevel(TLSSecurityLevel securityLevel) {
      libraryCommunicator.setSecurityLevel(securityLevel.getValue());
   }

   public void setSmmDevCaTrustCertificate(byte[] smmDevCaTrustCertificate) {
      final ProtoByteArray proto = ProtoByteArray
            .newBuilder()
            .setByteArray(ByteString.copyFrom(smmDevCaTrustCertificate))
            .build();
      libraryCommunicator.setSmmDevCaTrustCertificate(proto.toByteArray());
   }

   public void setSmmProdCaTrustCertificate(byte[] smmProdCaTrustCertificate) {
      final ProtoByteArray proto = ProtoByteArray
            .newBuilder()
            .setByteArray(ByteString.copyFrom(smmProdCaTrustCertificate))
            .build();
      libraryCommunicator.setSmmProdCaTrustCertificate(proto.toByteArray());
   }

   /**
    * Sets the SMM sub root certificate.
    */
   @Override
   public void setSmmSubRootCertificate(byte[] smmSubRootCertificate) {
      final ProtoByteArray proto = ProtoByteArray
            .newBuilder()
            .setByteArray(ByteString.copyFrom(smmSubRootCertificate))
            .build();
      libraryCommunicator.setSmmSubRootCertificate(proto.toByteArray());
   }

   /**
    * Provides a database of timezones.
    *
    * @param rawData timezone database as string
    */
   @Override
   public void setTimezoneDatabase(String rawData) {
      // The raw database text is forwarded unchanged and is not parsed in Java.
      libraryCommunicator.setTimezoneDatabase(rawData);
   }

   /**
    * Provides treatment setting
    */
   public void setTreatmentSetting(TreatmentSetting treatmentSetting) {
      libraryCommunicator.setTreatmentSetting(treatmentSetting.getValue());
   }

   public void setUseDevCertificates(boolean useDevCertificates) {
      // useDevCertificates reads this setting back from the native layer.
      libraryCommunicator.setUseDevCertificates(useDevCertificates);
   }

   @Override
   public void stopScanning() {
      BluetoothClient.Companion.getInstance().stopScanning();
   }

   /**
    * Forwards an updated discovery result to each registered listener
    */
   public void updateDiscoveryResult(HomeApplianceDiscoveryResult result) {
      List<HomeApplianceDiscoveryResultsListener> resultListeners;
      synchronized (lock) {
         resultListeners = new ArrayList<>(homeApplianceDiscoveryResultsListeners);
      }
      for (HomeApplianceDiscoveryResultsListener listener : resultListeners) {
         listener.serviceUpdated(result);
      }
   }

   public boolean useDevCertificates() {
      return libraryCommunicator.getUseDevCertificates();

   }

   @Override
   public boolean writeToBluetoothDevice(String characteristic, String serviceId, String data) {
      // The proxy adds no checks around characteristic, serviceId or data before handing them to
      // BluetoothClient.
      return BluetoothClient.Companion.getInstance().writeCharacteristic(characteristic, serviceId, data);
   }
}
