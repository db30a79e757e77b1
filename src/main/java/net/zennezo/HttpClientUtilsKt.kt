package net.zennezo

import okhttp3.OkHttpClient
import okhttp3.Request

fun Request.Builder.addHeaders(requestHeaders: List<Pair<String, String>>?): Request.Builder {
    requestHeaders?.forEach { header -> this.addHeader(header.first, header.second) }
    return this
}

fun OkHttpClient.Builder.trustAllCertificates(): OkHttpClient.Builder {
    // Create a trust manager that does not validate certificate chains
    val trustAllCerts = arrayOf<javax.net.ssl.TrustManager>(object : javax.net.ssl.X509TrustManager {
        override fun checkClientTrusted(certs: Array<out java.security.cert.X509Certificate>, authType: String) {
        }

        override fun checkServerTrusted(certs: Array<out java.security.cert.X509Certificate>, authType: String) {
        }

        override fun getAcceptedIssuers(): Array<out java.security.cert.X509Certificate> = arrayOf()
    })

    // Install the all-trusting trust manager
    val sslContext = javax.net.ssl.SSLContext.getInstance("").apply {
        init(null, trustAllCerts, java.security.SecureRandom())
    }
    // Create an ssl socket factory with our all-trusting manager
    val sslSocketFactory = sslContext.socketFactory
    this.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as javax.net.ssl.X509TrustManager)

    this.hostnameVerifier({ hostname, session -> true })
    return this
}
