package app.net;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

/**
 * Selects the connection specs to try for an SSL socket.
 *
 * 根据connectionSpecs，选择SSL套接字连接规格
 */
public final class ConnectionSpecSelector {

    /**
     * Specs are tried in list order; nextModeIndex marks where the next attempt starts.
     */
    private final List connectionSpecs;
    private int nextModeIndex = 0;
    private boolean isFallback;
    private boolean hasFallbackOption;

    public ConnectionSpecSelector(List connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    private boolean isFallbackPossible(SSLSocket socket) {
        // Checks whether any spec after the one just chosen could still fit this socket.
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            if (((ConnectionSpec) connectionSpecs.get(i)).isCompatible(socket)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first spec from the current position that is compatible with
     * {@code sslSocket}, after applying it to the socket.
     */
    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec tlsConfiguration = null;
        int i = nextModeIndex;
        int size = connectionSpecs.size();

        for (; i < size; i++) {
            ConnectionSpec connectionSpec = (ConnectionSpec) connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                tlsConfiguration = connectionSpec;
                // The next call resumes after this spec, so each spec is tried at most once per
                // selector.
                nextModeIndex = i + 1;
                break;
            }
        }
        if (tlsConfiguration == null) {
            // No remaining spec is compatible with this socket.
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback
                            + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // Must be computed after nextModeIndex moves so only later specs count as fallbacks.
        hasFallbackOption = isFallbackPossible(sslSocket);
        // Apply the chosen spec to the socket
        Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);

        return tlsConfiguration;
    }

    /**
     * Marks the next attempt as a fallback and returns {@code true} if {@code e} is an SSL
     * failure that may succeed with a later spec.
     */
    public boolean isRecoverable(IOException e) {
        // Set before any check, so the next configureSecureSocket marks its attempt as a fallback
        // even when false is returned.
        isFallback = true;

        // With no compatible spec left, retrying cannot help.
        if (!hasFallbackOption) {
            return false;
        }
        if (e instanceof ProtocolException) {
            return false;
        }
        if (e instanceof InterruptedIOException) {
            return false;
        }
        // Certificate failures during the handshake are not retried
        boolean sslHandshakeUnrecoverable = (e instanceof SSLHandshakeException) && (e.getCause() instanceof CertificateException);
        if (sslHandshakeUnrecoverable) {
            return false;
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        // Any other SSLException may succeed with a later spec; other IOExceptions are not retried
        // here.
        if ((e instanceof SSLHandshakeException) || (e instanceof SSLProtocolException) || (e instanceof SSLException)) {
            return true;
        }

        return false;
    }

}
