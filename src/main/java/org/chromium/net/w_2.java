package org.chromium.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The network library's trust-manager interface under its shrunk names (H = checkServerTrusted with
 * the host), as MultiTypeHolder implements it; that library is not in the build.
 */
public interface w_2 {
    /**
     * Rejecting the chain is signalled by throwing CertificateException.
     */
    List H(X509Certificate[] chain, String authType, String host) throws CertificateException;
}
