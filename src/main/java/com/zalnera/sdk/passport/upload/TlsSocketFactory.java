/*
 * Supplies Apache HttpClient with SSL sockets that come from its own TLS SSLContext instead of the
 * parent factory's configuration. The constructor first builds the parent from the given KeyStore,
 * then initialises the context with a TlsTrustManager as its only trust manager. Both createSocket
 * overrides then delegate to that context's socket factory.
 */
package com.zalnera.sdk.passport.upload;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用以 TlsTrustManager 初始化的 TLS 上下文创建 SSL Socket
 */
class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Initialised before the constructor body runs, so it already exists when init is called
     * below.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        TrustManager tm = new TlsTrustManager(this);
        // Passing null key managers and a null SecureRandom lets the provider use its defaults.
        // The given TlsTrustManager alone decides which server certificates are accepted.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already-connected socket, which Apache uses for layered connections
        // such as tunnels through a proxy.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
