package player.model

import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.client.Default
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.http.client.applyOptions
import de.meldalio.util.log.Logger
import dnscache.RestClientOptions
import mf.A_2
import mf.v_2
import okhttp3.Response

private var client: A_2? = null

/**
 * Creates a data source factory backed by the app's shared HTTP client.
 */
fun createDataSourceFactory(
    transferListener: C1.m_2? = null,
    cid: String? = null,
    xDtSessionId: String? = null,
): E1.a_2.b_2 = E1.a_2.b_2(client ?: createClient()).apply {
    transferListener?.let {
        d(it)
    }
    // Headers are added only for non-null values; with both null an empty map is passed.
    c(
        listOfNotNull(
            cid?.let { "CID" to cid },
            xDtSessionId?.let { HttpHeaders.XDtSessionId.value to xDtSessionId },
        ).toMap()
    )
}

fun createClient(options: RestClientOptions = RestClientOptions()): A_2 {
    // Returns the cached client when one exists, so options passed on later calls have no effect.
    return client ?: RestClient.Default.y()
        .apply { a(LongResponseTimeLoggingInterceptor()) }
        .applyOptions(options)
        .c()
        .also { client = it }
}

/**
 * Logs a warning for responses that took longer than 700 ms, except Widevine requests.
 */
private class LongResponseTimeLoggingInterceptor : v_2 {
    override fun intercept(chain: v_2.a_2): Response {
        val request = chain.l()
        val response = chain.b(request)

        // Time from sending the request to receiving the response headers, per the response
        // timestamps.
        val duration = response.receivedResponseAtMillis - response.sentRequestAtMillis
        // Exactly 700 ms is not logged, and any URL containing widevine is skipped.
        if (duration > 700 && !request.url.toString().contains("widevine")) {
            val writer = Logger.logWriter
            if (writer != null && Logger.logLevel <= Logger.Level.WARN) {
                val xDtSessionId = request.header(HttpHeaders.XDtSessionId.value)
                writer.warn(
                    "HttpDataSource",
                    "long response time $duration ms for ${request.url} x-dt-session-id: $xDtSessionId",
                    null,
                    null,
                    null,
                )
            }
        }

        return response
    }
}
