/*
 * Holds the settings a connection is built from: AES key and IV, TLS flag, pairing port, hub
 * choice and a local address that observers can watch. Constructors and setters fill the fields,
 * and toProto copies them into a protobuf message with nulls turned into empty or zero values. The
 * local address is the one field whose setter does not write at once; it posts the change to the
 * main thread instead.
 */
package com.telvivel.homeconnect.hcpservice;

import android.os.Handler;
import android.os.Looper;

import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.ConnectionContext.ProtoConnectionContext;

import java.net.URI;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

/**
 * Data holder for the data necessary to create a SAP connection scheme
 *
 */
public class ConnectionContext {

  private static final Logger logger = LoggerKt.getLogger(ConnectionContext.class);

  private String aesIv;
  private String aesKey;

  /**
   * Writable side of the local address; localAddress below is the same object exposed as
   * read-only, so updates made here reach its observers.
   */
  private final BaseProperty<URI> localAddressState = Value2.create();

  public final ObservableValue<URI> localAddress = localAddressState;

  /**
   * Kept at 443 and HCAHub.NONE when the four-argument constructor is used.
   */
  private int pairingPort = 443;
  private HCAHub hcaHub = HCAHub.NONE;

  private boolean tlsConnection = false;

  /**
   * Constructor: all fields including pairing port and HCA hub.
   *
   */
  public ConnectionContext(URI localAddress, String aesKey, String aesIv, int pairingPort, HCAHub hcaHub, boolean tlsConnection) {
    localAddressState.set(localAddress);
    this.aesKey = aesKey;
    this.aesIv = aesIv;
    this.pairingPort = pairingPort;
    this.hcaHub = hcaHub;
    this.tlsConnection = tlsConnection;
  }

  /**
   * Constructor: uses the default pairing port and HCA hub.
   *
   */
  public ConnectionContext(URI localAddress, String aesKey, String aesIv, boolean tlsConnection) {
    localAddressState.set(localAddress);
    this.aesKey = aesKey;
    this.aesIv = aesIv;
    this.tlsConnection = tlsConnection;
  }

  protected ProtoConnectionContext toProto() {
    return ProtoConnectionContext.newBuilder()
            .setAesIv(null == aesIv ? "" : aesIv)
            .setAesKey(null == aesKey ? "" : aesKey)
            .setLocalAddress(null != localAddress.get() ? localAddress.get().getHost() : "")
            .setLocalPort(null != localAddress.get() ? localAddress.get().getPort() : 0)
            .setPairingPort(pairingPort)
            .setHcaHub(hcaHub.getValue())
            .setTlsEnabled(tlsConnection)
            .build();
  }


  public String getAesIv() {
    return aesIv;
  }

  public String getAesKey() {
    return aesKey;
  }

  public HCAHub getHcaHub() {
    return hcaHub;
  }

  public int getPairingPort() {
    return pairingPort;
  }

  public boolean isTlsConnection() {
    return tlsConnection;
  }

  public void setAesIv(String aesIv) {
    this.aesIv = aesIv;
  }

  public void setAesKey(String aesKey) {
    this.aesKey = aesKey;
  }

  public void setHcaHub(HCAHub hcaHub) {
    this.hcaHub = hcaHub;
  }


  public void setLocalAddress(final URI address) {
    // Compares by reference, so an equal but distinct URI still posts an update, and the read sees
    // the value from before any update still queued.
    if (localAddress.get() != address) {
      // The new value lands later on the main looper, so localAddress.get() right after this call
      // still returns the old address.
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          logger.trace("Local IP address changed to {}", address);
          localAddressState.set(address);
        }
      });
    }
  }

  public void setPairingPort(int pairingPort) {
    this.pairingPort = pairingPort;
  }

  public void setTlsConnection(boolean tlsConnection) {
    this.tlsConnection = tlsConnection;
  }
}
