/*
 * Wraps the first X509TrustManager from a TrustManagerFactory initialised with a null KeyStore,
 * and forwards every check to it.
 */
package com.zalnera.sdk.passport.upload;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 交给系统默认的 X509TrustManager 校验证书链, 不放行无效证书
 */
class TlsTrustManager implements X509TrustManager {
	final TlsSocketFactory factory;
	private final X509TrustManager delegate;

	TlsTrustManager(TlsSocketFactory factory) {
		this.factory = factory;
		// Looked up once per instance; a failed lookup leaves delegate null instead of throwing
		// from the constructor.
		this.delegate = findDefault();
	}

	private static X509TrustManager findDefault() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's installed certificate
			// authorities.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (Exception e) {
			Logger.logException("init default trust manager error: " + e, e);
		}
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// With no delegate, every client and server chain is rejected rather than accepted.
		if (delegate == null) {
			throw new CertificateException("no trust manager available");
		}
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (delegate == null) {
			throw new CertificateException("no trust manager available");
		}
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array, not null, when no delegate exists.
		return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
	}
}
