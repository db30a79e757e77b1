/*
 * Treats files in the app's private files directory as a small image store, reached through the
 * RestClient interface for localImages.androidplatform.net URIs whose path contains "images/".
 * Every verb goes to executeRequest, which maps the URI's last path segment to a file directly
 * inside filesDir. PUT writes the entity's bytes there, DELETE removes the file, and every other
 * method reads it into imageBytes. Responses always carry status OK, and failures surface as
 * exceptions. The companion's two counters are shared by all instances: one counts every request,
 * and the other counts those in flight.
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
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the Context only to reach filesDir.
 */
class RestClientLocalImages(
        val context: Context
) : RestClient {
    companion object {
        /**
         * A running total, incremented once per request and never decremented; retryCount exposes
         * it.
         */
        private val operationCount = AtomicInteger()
        /**
         * Counts requests currently inside executeRequest; it rises on entry, falls in finally,
         * and is used only for logging.
         */
        private val connectCount = AtomicInteger()
    }

    /**
     * A null entity writes nothing and leaves any existing file untouched.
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
        // Writes only when both imageBytes and the stream are non-null; the GET issued here sets
        // imageBytes on every successful read. The stream is left open for the caller.
        response.imageBytes?.let { bytes -> outputStream?.let { withContext(Dispatchers.IO) { it.write(bytes) } } }
        return response
    }

    // --------------------------------------------------------------------------------
    // RestClient required functions
    // --------------------------------------------------------------------------------

    override fun canHandle(action: URI): Boolean {
        // The host must match exactly and "images/" may appear anywhere in the path, so both
        // /x/images/a.png and /myimages/a.png are accepted.
        return action.host == "localImages.androidplatform.net" && action.path.contains("images/")
    }

    /**
     * Reports the global operation total, not the retries of one request.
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
        // File I/O runs on the IO dispatcher; the counters and logging run there too.
        return withContext(Dispatchers.IO) {
            val stopWatch = StopWatch().start()
            // Counted before the try, so a request that fails still adds to the total.
            val operations = operationCount.incrementAndGet()

            // Only the last segment is used, so .../images/cat.png resolves to filesDir/cat.png.
            val file = File(context.filesDir, action.path.substringAfterLast('/'))
            val tag = RestClientLocalImages.toTag()
            // The value -1 remains for PUT, for DELETE and for reads that fail.
            var length = -1

            try {
                // The first step inside try, so the decrement in finally always pairs with it.
                val connects = connectCount.incrementAndGet()

                // OK is set up front and never changed, whatever the method does.
                val response = RestResponse(statusCode = HttpStatusCodes.OK, requestUri = action)

                val log = Logger.logFunction
                if (log != null && Logger.level <= Logger.Level.DEBUG) {
                    log(
                            tag,
                            "Enter execute, method: $requestMethod, connects: $connects, operations: $operations, url: $file",
                            null, null, null
                    )
                }

                // The branch is chosen only by method: PUT stores, DELETE removes, and GET, POST
                // and PATCH all read.
                when (requestMethod) {
                    HttpRequestMethods.PUT -> {
                        val imagesPath = File(context.filesDir, "images")

                        if (!imagesPath.exists()) {
                            imagesPath.mkdirs()
                        }

                        // Both streams are closed by use. FileOutputStream truncates an existing
                        // file, so a second PUT to the same name replaces its content rather than
                        // appending.
                        entity?.toBytes()?.inputStream()?.use { inputStream ->
                            FileOutputStream(file).use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }
                    }
                    HttpRequestMethods.DELETE -> {
                        // The Boolean result is discarded, so deleting a missing file still
                        // answers OK.
                        file.delete()
                    }
                    else -> {
                        // A missing file throws FileNotFoundException, which propagates to the
                        // caller after finally has logged.
                        FileInputStream(file).use { fileInputStream ->
                            length = fileInputStream.readBytes().also {
                                response.imageBytes = it
                            }.size
                        }
                    }
                }

                response
            } finally {
                // Always decrement connectCount, even in case of exception
                val connects = connectCount.decrementAndGet()

                // Stopped before the Leave log, so the time covers the file work only.
                stopWatch.stop()

                // Complex conditional logging calls should be guarded
                val log = Logger.logFunction
                if (log != null && Logger.level <= Logger.Level.DEBUG) {
                    log(
                            tag,
                            "Leave execute, method: $requestMethod, connects: $connects, operations: $operations, time: ${stopWatch.elapsedMillis()}, length: $length, url: $file",
                            null, null, null
                    )
                }
            }
        }
    }
}
