/*
 * Builds TLS sockets whose trust managers depend on the peer host and on settings, and limits
 * every socket it creates to the TLSv1.2, TLSv1.1 and TLSv1 protocols. The constructor compares
 * the peer host with the hub backend's REST address and picks one of three trust-manager sets from
 * DefaultTrustManagers to initialise the shared SSLContext. Every createSocket overload and both
 * cipher-suite queries then delegate to that one context's socket factory, so each instance keeps
 * a single trust choice for its lifetime.
 */
package com.telvivel.homeconnect.app.certificates;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.utils.UrlUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * SSLContext.getInstance can throw NoSuchAlgorithmException while this initializer runs, so
     * the constructor must declare it. The context is initialised exactly once, in the
     * constructor, before any socket is made.
     */
    private final SSLContext sslContext = SSLContext.getInstance(TLS_V1_2);

    /**
     * Create tls socket factory instance
     */
    public TlsSocketFactory(@NonNull String peerHost, @NonNull AppSettings settings) throws NoSuchAlgorithmException, KeyManagementException {
        // Needs the Bootstrapper singleton to already hold a hub manager with a backend when this
        // is constructed.
        HubBackend backend = Bootstrapper.getInstance().getHubManager().getBackend();
        String certificateUrl = backend.getRestAddress();

        // Because of the short-circuit, the settings value is read only on development builds. On
        // any other build the flag is always false, whatever the setting holds.
        boolean disableCertificatePinning = AppConfigDefaults.BuildFlags.isDevelopmentBuild() && (Boolean) settings.getCertificatePinningDisabled().get();

        // Example: with pinning not disabled, TLS security enabled and the peer on the REST host,
        // this branch is taken. A different host takes the pinned branch. Disabled pinning, or the
        // REST host with TLS security off, falls through to the last branch.
        if (!disableCertificatePinning && backend.isTlsSecurityEnabled() && UrlUtils.sameHost(certificateUrl, peerHost)) {
            sslContext.init(null, DefaultTrustManagers.getTrustManagers(), null);
        } else if (!disableCertificatePinning && !UrlUtils.sameHost(certificateUrl, peerHost)) {
            // Server certificate is pinned solely for REST calls.
            sslContext.init(null, DefaultTrustManagers.pinnedTrustManagers, null);
        } else {
            // Reached when pinning is disabled or when the REST host is used with backend TLS
            // security turned off.
            sslContext.init(null, DefaultTrustManagers.trustAllManagers, null);
        }
    }

    /**
     * Layers TLS over an already connected socket. With autoClose true, closing the returned
     * socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        SSLSocketFactory factory = sslContext.getSocketFactory();
        SSLSocket ss = (SSLSocket) factory.createSocket(s, host, port, autoClose);
        // setEnabledProtocols throws IllegalArgumentException if the platform does not support one
        // of these names, so an unsupported entry makes socket creation fail.
        String[] protocols = {TLS_V1_2, TLS_V1_1, TLS_V1};
        ss.setEnabledProtocols(protocols);
        return ss;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports the suites of the same context that creates the sockets, so the answer matches
        // what those sockets offer.
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override public Socket createSocket(String host, int port)
            throws IOException {
        SSLSocketFactory factory = sslContext.getSocketFactory();
        SSLSocket ss = (SSLSocket) factory.createSocket(host, port);
        String[] protocols = {TLS_V1_2, TLS_V1_1, TLS_V1};
        ss.setEnabledProtocols(protocols);
        return ss;
    }


    @Override public Socket createSocket(String host, int port,
                                         InetAddress localHost, int localPort) throws IOException {
        SSLSocketFactory factory = sslContext.getSocketFactory();
        SSLSocket ss = (SSLSocket) factory.createSocket(host, port, localHost, localPort);
        String[] protocols = {TLS_V1_2, TLS_V1_1, TLS_V1};
        ss.setEnabledProtocols(protocols);
        return ss;
    }

    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        SSLSocketFactory factory = sslContext.getSocketFactory();
        SSLSocket ss = (SSLSocket) factory.createSocket(host, port);
        String[] protocols = {TLS_V1_2, TLS_V1_1, TLS_V1};
        ss.setEnabledProtocols(protocols);
        return ss;
    }

    @Override public Socket createSocket(InetAddress address, int port,
                                         InetAddress localAddress, int localPort) throws IOException {
        SSLSocketFactory factory = sslContext.getSocketFactory();
        SSLSocket ss = (SSLSocket) factory.createSocket(address, port,
                localAddress, localPort);
        String[] protocols = {TLS_V1_2, TLS_V1_1, TLS_V1};
        ss.setEnabledProtocols(protocols);
        return ss;
    }

    /**
     * These are the standard JSSE protocol names accepted by setEnabledProtocols.
     */
    private static final String TLS_V1_2 = "TLSv1.2";
    private static final String TLS_V1_1 = "TLSv1.1";
    private static final String TLS_V1 = "TLSv1";
}
