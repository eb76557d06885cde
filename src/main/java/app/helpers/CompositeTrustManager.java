/*
 * Combines several X509TrustManagers into one. The client and server checks ask each manager in
 * list order and stop at the first that accepts. Only after every manager has rejected the chain
 * do they throw. The accepted issuers are the concatenation of all managers' issuers.
 */
package app.helpers;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Composite TrustManager combining multiple trust managers.
 * A certificate chain is trusted if any of the underlying TrustManagers trusts it.
 */
public final class CompositeTrustManager implements X509TrustManager {

    public final List<X509TrustManager> trustManagers;

    public CompositeTrustManager(ArrayList<X509TrustManager> trustManagers) {
        // A read-only view over the caller's list, not a copy, so later changes to that list still
        // show through.
        this.trustManagers = Collections.unmodifiableList(trustManagers);
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] x509Certificates, final String s)
        throws CertificateException {
        // With an empty list the loop does nothing and the exception below is thrown, so no chain
        // is accepted.
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkClientTrusted(x509Certificates, s);
                return; // someone trusts them. success!
            } catch (CertificateException ignore) {
            }
        }
        // Each manager's own exception is dropped, so this one carries no cause.
        throw new CertificateException("None of the TrustManagers trust this certificate chain");
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] x509Certificates, final String s)
        throws CertificateException {
        // Same order and stop-at-first-success rule as the client check.
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkServerTrusted(x509Certificates, s);
                return; // someone trusts them. success!
            } catch (CertificateException ignore) {
            }
        }
        throw new CertificateException("None of the TrustManagers trust this certificate chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Unified list of the issuers.
        final List<X509Certificate> certificates = new ArrayList<>();
        // Issuers known to several managers appear once per manager; duplicates are kept.
        for (X509TrustManager direct : trustManagers) {
            final X509Certificate[] trusted = direct.getAcceptedIssuers();
            for (X509Certificate cert : trusted) {
                certificates.add(cert);
            }
        }
        return certificates.toArray(new X509Certificate[certificates.size()]);
    }
}
