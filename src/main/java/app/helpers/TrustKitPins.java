/*
 * Builds, per host entry, an in-memory KeyStore of certificates loaded from raw resources and
 * pairs it with a host pattern. Each Triple supplies the host name, a flag for including
 * subdomains, and the raw resource names of its certificates. Hosts whose KeyStore cannot be
 * created are left out; an unreadable certificate is logged and skipped while the rest of that
 * host's store is kept.
 */
package app.helpers;

import android.content.Context;
import android.util.Pair;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

public final class TrustKitPins {

    public static TrustKitPins instance;
    public final ArrayList<Pair<String, KeyStore>> pins = new ArrayList<>();

    public TrustKitPins(Context context, ArrayList<Triple<String, Boolean, List<String>>> hostData) {
        Iterator<Triple<String, Boolean, List<String>>> iterator = hostData.iterator();
        while (iterator.hasNext()) {
            Triple<String, Boolean, List<String>> hostDatum = iterator.next();
            List<String> certFiles = hostDatum.third;
            KeyStore keyStore = null;
            try {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty store ready for entries.
                store.load(null, null);
                Iterator certIterator = certFiles.iterator();
                while (true) {
                    String certFile;
                    if (!certIterator.hasNext()) {
                        break;
                    }
                    certFile = (String) certIterator.next();
                    try (InputStream cert = context.getResources().openRawResource(context.getResources().getIdentifier(certFile, "raw", context.getPackageName()))) {
                        store.setCertificateEntry(certFile, CertificateFactory.getInstance("X.509").generateCertificate(cert));
                    } catch (Exception ex) {
                        Logger.logException("Socrates::TrustKitUtil", ex);
                    }
                }
                keyStore = store;
            } catch (Exception ex) {
                Logger.logException("Socrates::TrustKitUtil", ex);
            }
            if (keyStore != null) {
                StringBuilder domain = new StringBuilder();
                // With the flag set the host gets a .*\. prefix: host.test becomes .*\.host.test,
                // which as a regular expression matches any subdomain of host.test.
                domain.append((hostDatum.second) ? ".*\\." : "").append(hostDatum.first);
                pins.add(new Pair<>(domain.toString(), keyStore));
            }
        }

    }
}
