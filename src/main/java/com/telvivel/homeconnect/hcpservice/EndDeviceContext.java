/*
 * Carries the client name, identifier and version, fixed at construction, and copies them into a
 * protobuf message.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.EndDeviceContext.ProtoEndDeviceContext;

/**
 * Definition of end device client info.
 *
 */
public class EndDeviceContext {

  private final String clientName;
  private final String clientIdentifier;
  private final String clientVersion;

  public EndDeviceContext(String clientName, String clientIdentifier, String clientVersion) {
    this.clientName = clientName;
    this.clientIdentifier = clientIdentifier;
    this.clientVersion = clientVersion;
  }

  /**
   * Unlike ConnectionContext.toProto there is no null-to-empty step, and generated protobuf
   * setters reject null, so all three fields need non-null values here.
   */
  protected ProtoEndDeviceContext toProto() {
    return ProtoEndDeviceContext.newBuilder()
            .setClientIdentifier(clientIdentifier)
            .setClientName(clientName)
            .setClientVersion(clientVersion)
            .build();
  }

  public String getCliendIdentifier() {
    return clientIdentifier;
  }

  public String getClientName() {
    return clientName;
  }

  public String getClientVersion() {
    return clientVersion;
  }
}
