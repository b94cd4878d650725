/*
 * Builds a one-element trust-manager array that accepts a server chain only if the chain contains
 * a certificate loaded from an app asset and also verifies against a key store holding just that
 * certificate. createTrustManagers loads the certificate once, and the anonymous manager captures
 * it, so every later check compares against the same object. If loading fails, the error is logged
 * and the reference stays null, which makes every server check fail. Client chains are accepted
 * without checks.
 */
package com.telvivel.homeconnect.app.certificates;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.FileUtils;

import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HcaTrustManagers {
    private final static TagLogger log = LoggerKt.getLoggerForClass(HcaTrustManagers.class);
    /**
     * This is the alias under which the loaded certificate is placed in the in-memory key store.
     */
    private final static String certAlias = "entrust_l1k";

    public static TrustManager[] createTrustManagers(String certificatePath) {

        X509Certificate hcaCert = null;
        try {
            // Load errors are caught and logged, so a bad path never makes creation itself fail.
            hcaCert = FileUtils.loadCertificateFromAssets(certificatePath);
        } catch (Exception ex) {
            log.debug("Could not create HCA-Rest-Certificate from assets for validation: %s", ex.getMessage());
        }
        // An effectively final copy is needed so the anonymous class can capture it.
        final X509Certificate finalHcaCert = hcaCert;

        TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { }

            public void checkServerTrusted(X509Certificate chain[], String authType) throws CertificateException {
                if ( chain == null ) {
                    throw new IllegalArgumentException("Rest-Certificate X509Certificate array is null.");
                }
                if ( !(chain.length > 0) ) {
                    throw new IllegalArgumentException("Rest-Certificate: X509Certificate is empty.");
                }

                try {
                    // A null loaded certificate makes this condition true. Otherwise some chain
                    // entry must equal it, and Certificate.equals compares encoded forms.
                    if (finalHcaCert != null ? !Arrays.asList(chain).contains(finalHcaCert) : true) {
                        throw new CertificateException("Certificate invalid!");
                    }

                    //Check for active certificate
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    keyStore.load(null,null);
                    // Index 1 needs at least two entries; a one-entry chain throws here, and the
                    // catch converts that into CertificateException.
                    if (chain[1] == null) {
                        throw new CertificateException("Certificate could not be read!");
                    }
                    // The key store now holds only the loaded certificate, so the factory below
                    // trusts only chains anchored at it.
                    keyStore.setCertificateEntry(certAlias, finalHcaCert);

                    PKIXParameters devParams = new PKIXParameters(keyStore);
                    devParams.setRevocationEnabled(true);
                    // This sets a process-wide security property, which affects later PKIX
                    // validations anywhere in the JVM.
                    Security.setProperty("ocsp.enable", "true");

                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                    tmf.init(keyStore);

                    for (TrustManager tmm : tmf.getTrustManagers()) {
                        ((X509TrustManager) tmm).checkServerTrusted(chain, authType);
                    }

                    Date date = Calendar.getInstance().getTime();
                    // Checks the second chain entry's validity window against the current time; an
                    // expired or not-yet-valid entry throws, and the catch wraps that.
                    chain[1].checkValidity(date);
                    System.out.println("Certificate is active for current date");
                }
                catch (Exception ex) {
                    // Every failure in the try, including the explicit CertificateExceptions
                    // above, is wrapped in a new CertificateException.
                    throw new CertificateException(ex);
                }

            }

            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        };

        return new TrustManager[]{tm};
    }
}
