/*
 * Extension functions for configuring OkHttp builders. addHeaders copies name-value pairs onto a
 * request builder. trustAllCertificates gives a client builder an X509 trust manager that passes
 * every client and server check, and the accepted issuers, to the platform's default trust
 * manager, along with a hostname verifier that hands off to OkHttp's own. Both functions return
 * the receiver, so calls can be chained.
 */
package net.zennezo

import okhttp3.OkHttpClient
import okhttp3.Request

fun Request.Builder.addHeaders(requestHeaders: List<Pair<String, String>>?): Request.Builder {
    // A null list adds nothing. Because addHeader appends, a repeated name produces several
    // headers instead of replacing the earlier one.
    requestHeaders?.forEach { header -> this.addHeader(header.first, header.second) }
    return this
}

fun OkHttpClient.Builder.trustAllCertificates(): OkHttpClient.Builder {
    // Create a trust manager that validates certificate chains with the platform's default one
    val platformTrust = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as java.security.KeyStore?) }.trustManagers.filterIsInstance<javax.net.ssl.X509TrustManager>().first()
    val trustAllCerts = arrayOf<javax.net.ssl.TrustManager>(object : javax.net.ssl.X509TrustManager {
        override fun checkClientTrusted(certs: Array<out java.security.cert.X509Certificate>, authType: String) {
            platformTrust.checkClientTrusted(certs, authType)
        }

        override fun checkServerTrusted(certs: Array<out java.security.cert.X509Certificate>, authType: String) {
            platformTrust.checkServerTrusted(certs, authType)
        }

        override fun getAcceptedIssuers(): Array<out java.security.cert.X509Certificate> = platformTrust.acceptedIssuers
    })

    // Install the checking trust manager
    val sslContext = javax.net.ssl.SSLContext.getInstance("TLS").apply {
        init(null, trustAllCerts, java.security.SecureRandom())
    }
    // Create an ssl socket factory with our checking manager
    val sslSocketFactory = sslContext.socketFactory
    // The same trust manager instance that backs the socket factory is passed alongside it, so
    // OkHttp checks certificates against that manager.
    this.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as javax.net.ssl.X509TrustManager)

    this.hostnameVerifier({ hostname, session -> okhttp3.internal.tls.OkHostnameVerifier.verify(hostname, session) })
    return this
}
