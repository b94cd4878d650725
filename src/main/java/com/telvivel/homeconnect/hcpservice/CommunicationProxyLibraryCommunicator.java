/*
 * Declares the JNI boundary used by CommunicationProxy: each native method is implemented in
 * native code, and the constructor registers a listener through init so that code can call back
 * into Java. Certificates and demo key/value maps cross as serialized protobuf bytes, security
 * levels and the treatment setting as enum integer values, and the rest as plain strings, string
 * arrays, booleans or ints. Static natives serve version queries and teardown without an instance.
 */
package com.telvivel.homeconnect.hcpservice;

/**
 * Communication proxy library communicator class allows communication between the Java layer and the native layer API.
 */
public class CommunicationProxyLibraryCommunicator extends LibraryCommunicator {

   protected CommunicationProxyLibraryCommunicator(CommunicationProxyLibraryListener listener) {
      super();
      // Runs in the constructor, so every instance has registered its listener with native code
      // before any other of its methods can be called.
      this.init(listener);
   }

   protected static native String getDependenciesVersion();

   protected static native String getCoreVersion();

   protected static native void destroyCommunicationInfrastructure();

   /**
    * Initializes the library
    *
    * @param newListener New instance of {@link CommunicationProxyLibraryListener} which is to be notified on HC specific events
    */
   private native void init(CommunicationProxyLibraryListener newListener);


   /**
    * CommunicationProxy passes and expects serialized ProtoByteArray messages here rather than raw
    * certificate bytes; the SMM certificate methods below work the same way.
    */
   protected native void setHomeApplianceCertificateChain(byte[] homeApplianceCertificateChain);

   protected native byte[] getHomeApplianceCertificateChain();

   protected native byte[] getHCACertificateChain();

   protected native void setHCACertificateChain(byte[] hcaCertificateChain);

   protected native void setSmmProdCaTrustCertificate(byte[] smmProdCaTrustCertificate);

   protected native byte[] getSmmProdCaTrustCertificate();

   protected native void setSmmDevCaTrustCertificate(byte[] smmDevCaTrustCertificate);

   protected native byte[] getSmmDevCaTrustCertificate();

   protected native boolean getUseDevCertificates();

   protected native void setUseDevCertificates(boolean useDevCertificates);

   protected native void setTimezoneDatabase(String timezoneDatabase);

   /**
    * @see {@link com.telvivel.homeconnect.hcpservice.DemoAttributesHandler#setGenericDemoAttributes(String)}
    */
   protected native void setGenericDemoAttributes(String genericDemoAttributes);

   protected native void assignChainsToExistingEndpoints();

   protected native void setSmmSubRootCertificate(byte smmSubRootCertificate[]);

   protected native byte[] getSmmSubRootCertificate();

   protected native void setPersistentHCAConnection(boolean persistentHCAConnection);

   protected native boolean persistentHCAConnection();

   protected native boolean persistentApplianceConnection();

   protected native void setPersistentApplianceConnection(boolean persistentApplianceConnection);

   /**
    * Receives TreatmentSetting.getValue(), just as setSecurityLevel and setBtSecurityLevel receive
    * the int values of their level enums.
    */
   protected native void setTreatmentSetting(int treatmentSetting);

   protected native String getHCAAddress();

   /**
    * queryParams alternates URL-encoded parameter names and values, and port may be -1 when the
    * URI had none.
    */
   protected native void changeHCAAddress(String host, int port, String path, String[] queryParams);

   protected native void setSecurityLevel(int securityLevel);

   protected native int getSecurityLevel();

   protected native void confirmNotification(String notificationId);

   protected native void deactivateNotification(String notificationId);

   protected native void btChannelDidConnect(String serviceId);

   protected native void btChannelDidDisconnect(String serviceId);

   protected native void btChannelDidReceive(String serviceId, String data);

   protected native void btChannelError(String serviceId, String error);

   /**
    * See {@link com.telvivel.homeconnect.hcpservice.DemoAttributesHandler#setDynamicallyChangeableDemoKeyValues(java.util.Map)}
    */
   protected native void setDynamicallyChangeableDemoKeyValues(byte[] demoKeyValues);

   /**
    * See {@link com.telvivel.homeconnect.hcpservice.DemoAttributesHandler#getDynamicallyChangeableDemoKeyValues()}
    */
   protected native byte[] dynamicallyChangeableDemoKeyValues();

   /**
    * Takes and returns the int value of BTSecurityLevel, which
    * CommunicationProxy.getBtSecurityLevel converts back to the enum.
    */
   protected native void setBtSecurityLevel(int securityLevel);

   protected native int getBtSecurityLevel();
}
