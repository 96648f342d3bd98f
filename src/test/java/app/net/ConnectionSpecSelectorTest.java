/*
 * Tests ConnectionSpecSelector over two specs, TLS 1.3 and then TLS 1.2, on unconnected sockets
 * from the default SSLContext. configureSecureSocket returns the first remaining spec that the
 * socket's enabled protocols support and narrows the socket to it. After a handshake failure,
 * isRecoverable says whether another spec is left to try, and it refuses when the cause is a
 * certificate failure.
 */
package app.net;

import static org.junit.Assert.*;

import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.junit.Test;

public class ConnectionSpecSelectorTest {
    static { new OkHttpClient(); } // sets okhttp3.internal.Internal.instance

    private final ConnectionSpec tls13 = spec(TlsVersion.TLS_1_3);
    private final ConnectionSpec tls12 = spec(TlsVersion.TLS_1_2);
    private final ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(tls13, tls12));

    private static ConnectionSpec spec(TlsVersion version) {
        // Starting from MODERN_TLS with every cipher suite enabled leaves the TLS version as the
        // only difference between the two specs.
        return new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).allEnabledCipherSuites().tlsVersions(version).build();
    }

    private static SSLSocket socket(String... protocols) throws Exception {
        SSLSocket socket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
        socket.setEnabledProtocols(protocols);
        return socket;
    }

    @Test public void picksTheCompatibleSpec() throws Exception {
        SSLSocket socket = socket("TLSv1.2");
        // A socket with only TLSv1.2 enabled skips tls13, gets tls12, and keeps TLSv1.2 as its
        // only enabled protocol.
        assertSame(tls12, selector.configureSecureSocket(socket));
        assertArrayEquals(new String[] {"TLSv1.2"}, socket.getEnabledProtocols());
    }

    @Test public void fallsBackAfterHandshakeFailure() throws Exception {
        assertSame(tls13, selector.configureSecureSocket(socket("TLSv1.3", "TLSv1.2")));
        assertTrue(selector.isRecoverable(new SSLHandshakeException("handshake")));
        assertSame(tls12, selector.configureSecureSocket(socket("TLSv1.3", "TLSv1.2")));
        // Once tls12 has been used, no spec is left, so the same kind of failure is no longer
        // recoverable.
        assertFalse(selector.isRecoverable(new SSLHandshakeException("no spec left")));
    }

    @Test public void refusesAfterCertificateFailure() throws Exception {
        selector.configureSecureSocket(socket("TLSv1.3", "TLSv1.2"));
        SSLHandshakeException e = new SSLHandshakeException("bad certificate");
        e.initCause(new CertificateException());
        assertFalse(selector.isRecoverable(e));
    }
}
