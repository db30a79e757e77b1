/*
 * Builds media3 OkHttp data source factories that share one lazily created OkHttpClient, which
 * logs slow responses. createDataSourceFactory uses the cached client or builds one through
 * createClient, then adds an optional transfer listener and default headers. The first client
 * built is stored at file level and reused by later calls.
 */
package player.model

import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.http.client.applyOptions
import de.meldalio.util.log.Logger
import dnscache.RestClientOptions
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.Response

private var client: OkHttpClient? = null

/**
 * Creates a data source factory backed by the app's shared HTTP client.
 */
fun createDataSourceFactory(
    transferListener: androidx.media3.datasource.TransferListener? = null,
    cid: String? = null,
    xDtSessionId: String? = null,
): androidx.media3.datasource.okhttp.OkHttpDataSource.Factory = androidx.media3.datasource.okhttp.OkHttpDataSource.Factory(client ?: createClient()).apply {
    transferListener?.let {
        setTransferListener(it)
    }
    // Only ids that are not null become headers, so with both null the map is empty.
    setDefaultRequestProperties(
        listOfNotNull(
            cid?.let { "CID" to cid },
            xDtSessionId?.let { HttpHeaders.XDtSessionId.value to xDtSessionId },
        ).toMap()
    )
}

fun createClient(options: RestClientOptions = RestClientOptions()): OkHttpClient {
    // Once a client is cached, the given options are ignored and the cached client is returned.
    return client ?: RestClient.Default.newBuilder()
        .apply { addInterceptor(LongResponseTimeLoggingInterceptor()) }
        .applyOptions(options)
        .build()
        .also { client = it }
}

/**
 * Logs a warning for responses that took longer than 700 ms, except Widevine requests.
 */
private class LongResponseTimeLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // For example, sent at 1000 ms and received at 1800 ms gives 800, which is over the
        // threshold.
        val duration = response.receivedResponseAtMillis - response.sentRequestAtMillis
        // The check matches anywhere in the full URL, including the query.
        if (duration > 700 && !request.url.toString().contains("widevine")) {
            val writer = Logger.logWriter
            if (writer != null && Logger.logLevel <= Logger.Level.WARN) {
                val xDtSessionId = request.header(HttpHeaders.XDtSessionId.value)
                writer(
                    "HttpDataSource",
                    "long response time $duration ms for ${request.url} x-dt-session-id: $xDtSessionId",
                    null,
                    null,
                    null,
                )
            }
        }

        // The response is passed on unchanged, and its body is not read.
        return response
    }
}
