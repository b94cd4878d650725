/*
 * Declares paired getters and setters for the home appliance and HCA certificate chains, the SMM
 * sub-root certificate and the TLS security level; CommunicationProxy implements it.
 */
package com.telvivel.homeconnect.hcpservice;

public interface CertificateHandler {

   void setHomeApplianceCertificateChain(byte[] homeApplianceCertificateChain);

   byte[] getHomeApplianceCertificateChain();

   byte[] getHCACertificateChain();

   void setHCACertificateChain(byte[] hcaCertificateChain);

   void setSecurityLevel(TLSSecurityLevel securityLevel);

   TLSSecurityLevel getSecurityLevel();

   void setSmmSubRootCertificate(byte[] smmSubRootCertificate);

   byte[] getSmmSubRootCertificate();
}
