/*
 * Serves requests for the appassets.androidplatform.net host from the app's bundled assets through
 * the RestClient interface. Every verb, PUT, POST, PATCH and DELETE included, goes to
 * executeRequest, which reads the asset named by the URI's last path segment. The method is only
 * logged, and headers, params, body and options are not used. Files ending in .jpg or .png fill
 * imageBytes, anything else fills responseText, and the status is always OK. Two counters in the
 * companion are shared by all instances: one counts every request made, and the other counts those
 * in flight.
 */
package app.restclient

import android.content.Context
import dnscache.RestClient
import dnscache.RestClientOptions
import dnscache.RestResponse
import app.request.body.BaseContent
import de.meldalio.net.http.HttpRequestMethods
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import codec.StopWatch
import java.io.OutputStream
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the Context only to reach its AssetManager; the instance keeps no other state.
 */
class RestClientAssets(
        val context: Context
) : RestClient {
    companion object {
        /**
         * Incremented once per executeRequest and never decremented, so it is a running total
         * across all instances; retryCount reports it.
         */
        private val operationCount = AtomicInteger()
        /**
         * Incremented on entry and decremented in finally, so it equals the number of requests in
         * progress; it only feeds the log lines.
         */
        private val connectCount = AtomicInteger()
    }

    /**
     * Nothing is written: a PUT reads the asset exactly like a GET, and entity is ignored.
     */
    override suspend fun put(
            action: URI,
            requestHeaders: List<Pair<String, String>>,
            requestParams: List<Pair<String, String>>,
            entity: BaseContent?,
            options: RestClientOptions
    ): RestResponse {
        return executeRequest(
                HttpRequestMethods.PUT, action, requestHeaders, requestParams, entity, options
        )
    }

    override suspend fun download(
            action: URI,
            requestHeaders: List<Pair<String, String>>,
            requestParams: List<Pair<String, String>>,
            outputStream: OutputStream?,
            options: RestClientOptions
    ): RestResponse {
        val response = executeRequest(
                HttpRequestMethods.GET, action, requestHeaders, requestParams, null, options
        )
        // Prefers non-empty image bytes, otherwise the text encoded as UTF-8. An empty .png leaves
        // imageBytes empty and responseText null, so bytes is null and nothing is written.
        val bytes = response.imageBytes?.takeIf { it.isNotEmpty() } ?: response.responseText?.toByteArray()
        // A null stream makes this a plain GET. The stream is neither flushed nor closed here, so
        // it stays owned by the caller.
        if (outputStream != null && bytes != null) {
            withContext(Dispatchers.IO) { outputStream.write(bytes) }
        }
        return response
    }

    // --------------------------------------------------------------------------------
    // RestClient required functions
    // --------------------------------------------------------------------------------

    override fun canHandle(action: URI) = action.host == "appassets.androidplatform.net"

    /**
     * Reports the global operation total, not the retries of any single request.
     */
    override val retryCount: Int get() = operationCount.get()

    override suspend fun get(
            action: URI,
            requestHeaders: List<Pair<String, String>>,
            requestParams: List<Pair<String, String>>,
            options: RestClientOptions
    ): RestResponse {
        return executeRequest(
                HttpRequestMethods.GET, action, requestHeaders, requestParams, null, options
        )
    }

    override suspend fun post(
            action: URI,
            requestHeaders: List<Pair<String, String>>,
            requestParams: List<Pair<String, String>>,
            entity: BaseContent?,
            options: RestClientOptions
    ): RestResponse {
        return executeRequest(
                HttpRequestMethods.POST, action, requestHeaders, requestParams, entity, options
        )
    }

    override suspend fun patch(
            action: URI,
            requestHeaders: List<Pair<String, String>>,
            requestParams: List<Pair<String, String>>,
            entity: BaseContent?,
            options: RestClientOptions
    ): RestResponse {
        return executeRequest(
                HttpRequestMethods.PATCH, action, requestHeaders, requestParams, entity, options
        )
    }

    override suspend fun delete(
            action: URI,
            requestHeaders: List<Pair<String, String>>,
            requestParams: List<Pair<String, String>>,
            entity: BaseContent?,
            options: RestClientOptions
    ): RestResponse {
        return executeRequest(
                HttpRequestMethods.DELETE, action, requestHeaders, requestParams, entity, options
        )
    }

    // --------------------------------------------------------------------------------
    // Private functions
    // --------------------------------------------------------------------------------

    private suspend fun executeRequest(
            requestMethod: HttpRequestMethods,
            action: URI,
            requestHeaders: List<Pair<String, String>>,
            requestParams: List<Pair<String, String>>,
            entity: BaseContent?,
            options: RestClientOptions
    ): RestResponse {
        // Asset I/O runs on the IO dispatcher so that callers on the main thread are not blocked;
        // the whole try/finally runs there.
        return withContext(Dispatchers.IO) {
            val stopWatch = StopWatch().start()
            // Taken before the try, so a request that fails still counts toward retryCount.
            val operations = operationCount.incrementAndGet()

            // Only the last segment is kept, so /a/b/logo.png opens the asset logo.png at the root
            // of assets.
            val filename = action.path.substringAfterLast('/')
            val tag = RestClientAssets.toTag()
            // The value -1 remains in the Leave log line when opening or reading the asset throws.
            var length = -1

            try {
                // Incremented as the first step inside try so that the decrement in finally always
                // pairs with it.
                val connects = connectCount.incrementAndGet()

                // The status is set to OK before anything is read; a missing asset surfaces as an
                // IOException from open, not as an error status.
                val response = RestResponse(statusCode = HttpStatusCodes.OK, requestUri = action)

                val log = Logger.logFunction
                if (log != null && Logger.level <= Logger.Level.DEBUG) {
                    log(
                            tag,
                            "Enter execute, method: $requestMethod, connects: $connects, operations: $operations, url: $filename",
                            null, null, null
                    )
                }

                // use closes the asset stream even if reading throws. The suffix check is
                // case-sensitive, so LOGO.PNG or photo.jpeg are read as text.
                context.assets.open(filename).use {
                    // Images are read as raw bytes, everything else as UTF-8 text
                    if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
                        length = it.readBytes().also {
                            response.imageBytes = it
                        }.size
                    } else {
                        // length counts the characters of the decoded text, not bytes, so "é"
                        // counts 1 although it takes 2 bytes.
                        length = it.bufferedReader().readText().also {
                            response.responseText = it
                        }.length
                    }
                }

                response
            } finally {
                // Always decrement connectCount, even in case of exception
                val connects = connectCount.decrementAndGet()

                // Stopped before logging, so the elapsed time covers opening and reading only.
                stopWatch.stop()

                // Complex conditional logging calls should be guarded
                val log = Logger.logFunction
                if (log != null && Logger.level <= Logger.Level.DEBUG) {
                    log(
                            tag,
                            "Leave execute, method: $requestMethod, connects: $connects, operations: $operations, time: ${stopWatch.elapsedMillis()}, length: $length, url: $filename",
                            null, null, null
                    )
                }
            }
        }
    }
}
