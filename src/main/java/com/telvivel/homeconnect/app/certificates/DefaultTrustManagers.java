/*
 * Decides whether a TLS peer's certificate chain is accepted, using static trust-manager arrays
 * and a cached array built on first request. Each of the two protected arrays wraps one
 * X509TrustManager that hands server checks to the platform's default trust store. The first also
 * hands client checks there. The second accepts any client chain and rejects null or empty server
 * chains first. getTrustManagers builds its array once through
 * HcaTrustManagers.createTrustManagers with an asset path and returns that same array afterwards.
 */
package com.telvivel.homeconnect.app.certificates;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust managers are responsible for comparing the certificates presented by remote peers
 * with certificates we trust.
 *
 * See {@link X509TrustManager}, {@link TrustManagerFactory}, {@link TrustManager}
 */
public class DefaultTrustManagers {

    /**
     * Validates certificates against the platform's default trust store.
     */
    protected final static TrustManager[] trustAllManagers = new TrustManager[] {
        new X509TrustManager() {

            @Override
            public void checkClientTrusted(
                    java.security.cert.X509Certificate[] chain,
                    String authType) throws CertificateException {
                // platformTrustManager builds a new factory on every call, so each check uses the
                // platform trust store as it is at that moment; any CertificateException reaches
                // the TLS caller unchanged.
                platformTrustManager().checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(
                    java.security.cert.X509Certificate[] chain,
                    String authType) throws CertificateException {
                platformTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // The empty array lists no accepted issuers; whether a chain is accepted depends
                // only on the check methods.
                return new X509Certificate[0];
            }
    } };

    protected final static TrustManager[] pinnedTrustManagers = new TrustManager[] {
            new X509TrustManager() {

                // The empty body accepts every client chain without checking it.
                @Override
                public void checkClientTrusted(
                        java.security.cert.X509Certificate[] chain,
                        String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate chain[],
                                               String authType) throws CertificateException {
                    // These two checks sit outside the try, so a null or zero-length chain
                    // surfaces as IllegalArgumentException rather than CertificateException.
                    if (chain == null) {
                        throw new IllegalArgumentException("Rest-Certificate X509Certificate array is null.");
                    }
                    if (!(chain.length > 0)) {
                        throw new IllegalArgumentException("Rest-Certificate: X509Certificate is empty.");
                    }

                    try {
                        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                        keyStore.load(null, null);
                        // A null leaf entry is rejected before any trust lookup is made.
                        if (chain[0] == null) {
                            throw new CertificateException("Certificate could not be read!");
                        }

                        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                        // Passing a null KeyStore makes the factory use the platform's default
                        // trust anchors.
                        tmf.init((KeyStore) null);

                        // Every manager the factory returns must accept the chain; a failed cast
                        // or check lands in the catch below.
                        for (TrustManager tm : tmf.getTrustManagers()) {
                            ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                        }
                    } catch (Exception ex) {
                        // Inside the try, every exception, including CertificateException from the
                        // checks, is wrapped in a new CertificateException.
                        throw new CertificateException(ex);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } };

    /**
     * Returns the first X509TrustManager from a default-algorithm factory on the platform trust
     * store; factory errors become CertificateException, and finding no match ends in the final
     * throw.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    /**
     * Stays null until the first getTrustManagers call, then holds the array returned by
     * createTrustManagers.
     */
    private static TrustManager[] cachedTrustManagers;

    public static TrustManager[] getTrustManagers()
    {
        // Initialized lazily on first use.
        if(cachedTrustManagers==null)
            cachedTrustManagers = HcaTrustManagers.createTrustManagers("certificates/heimdall_rest_aws_ca1.cer");

        // Every later call returns this same array instance, so the asset is read only once.
        return cachedTrustManagers;
    }

    /**
     * Private constructor to prevent class instantiation
     */
    private DefaultTrustManagers(){
        // Throwing here makes instantiation fail even through reflection.
        throw new AssertionError("Suppress default constructor");
    }
}
