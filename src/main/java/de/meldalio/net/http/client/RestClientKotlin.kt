/*
 * Performs REST calls over OkHttp, with every public verb method funnelling into one suspend
 * execute routine that runs on the IO dispatcher. Per-call options pick a client through
 * selectClient: the shared base client, a cached pooled variant, or a throwaway unpooled one, all
 * sharing one cookie store. execute builds the URL and request, runs the call, and maps the
 * response into a RestResponse as either bytes or text unless an output stream takes the body. Two
 * process-wide counters in the companion number operations and track calls in flight for logging.
 */
package de.meldalio.net.http.client

import app.request.body.BaseContent
import dnscache.OperationId
import dnscache.RestClientOptions
import dnscache.RestResponse
import de.meldalio.net.http.HttpMimeTypes
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.HttpRequestMethods
import de.meldalio.util.log.Logger
import headers.HeaderMapper
import net.zennezo.addHeaders
import net.zennezo.withQueryParams
import java.io.OutputStream
import java.net.CookieManager
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.java.net.cookiejar.JavaNetCookieJar
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.coroutines.executeAsync
import app.io.copyTo
import codec.StopWatch

/**
 * The supplied client is never used directly; only its configuration is copied into baseClient, so
 * the caller's instance is left unchanged.
 */
class RestClientKotlin(defaultClient : OkHttpClient = RestClient.createClient()) :
    dnscache.RestClient {

    /**
     * Backs the cookie jar of baseClient, and because derived clients come from
     * baseClient.newBuilder(), they all read and write these same cookies.
     */
    private val cookieManager        = CookieManager()
    /**
     * These are the settings the base client gets; callers whose options are not customized always
     * run with them.
     */
    private val defaultOptions       = RestClientOptions(usePooling         = true,
                                                         readTimeout        = 30.toDuration(DurationUnit.SECONDS),
                                                         connectTimeout     = 10.toDuration(DurationUnit.SECONDS),
                                                         enableEvents       = false)
    private val baseClient           = defaultClient.newBuilder().applyOptions(options = defaultOptions).cookieJar(JavaNetCookieJar(cookieManager)).build()
    /**
     * Holds one pooled client per distinct options value, relying on RestClientOptions equality as
     * the key, and is never cleared.
     */
    private val clientCache          = ConcurrentHashMap<RestClientOptions, OkHttpClient>()

    /**
     * Returns baseClient for null or uncustomized options, a new client on every call when pooling
     * is off, and otherwise one shared client per options value.
     */
    private fun selectClient(options : RestClientOptions? ) : OkHttpClient  {
        if ( (options == null) || !options.isCustomized )
          return baseClient
        if ( ! options.usePooling )
          return baseClient.newBuilder().applyOptions(options = options).build()

        var client = clientCache[options]
        if (client == null) {
            client = baseClient.newBuilder().applyOptions(options = options).build()
            // Two coroutines may both miss and build a client; putIfAbsent keeps the first one
            // stored and the loser switches to it, so every caller ends up with the same instance.
            val existing = clientCache.putIfAbsent(options, client)
            if (existing != null)
              client = existing
        }
        return client
    }

    override suspend fun post(action: URI, requestHeaders: List<Pair<String, String>>, requestParams: List<Pair<String, String>>, entity: BaseContent?, options: RestClientOptions) : RestResponse = execute(HttpRequestMethods.POST, action, requestHeaders, requestParams, entity, null, options)

    override suspend fun put(action: URI, requestHeaders: List<Pair<String, String>>, requestParams: List<Pair<String, String>>, entity: BaseContent?, options: RestClientOptions) : RestResponse = execute(HttpRequestMethods.PUT, action, requestHeaders, requestParams, entity, null, options)

    override suspend fun download(action: URI, requestHeaders: List<Pair<String, String>>, requestParams: List<Pair<String, String>>, outputStream : OutputStream?, options: RestClientOptions) : RestResponse = execute(HttpRequestMethods.GET, action, requestHeaders, requestParams, null, outputStream, options)

    override fun canHandle(action: URI) : Boolean = true

    /**
     * Reads the companion's operation counter, so the value counts execute calls started by every
     * instance in the process.
     */
    override val retryCount get() = operationCounter.get()

    override suspend fun get(action: URI, requestHeaders: List<Pair<String, String>>, requestParams: List<Pair<String, String>>, options: RestClientOptions) : RestResponse = execute(HttpRequestMethods.GET, action, requestHeaders, requestParams, null, null, options)

    override suspend fun delete(action: URI, requestHeaders: List<Pair<String, String>>, requestParams: List<Pair<String, String>>, entity: BaseContent?, options: RestClientOptions) : RestResponse = execute(HttpRequestMethods.DELETE, action, requestHeaders, requestParams, entity, null, options)

    override suspend fun patch(action: URI, requestHeaders: List<Pair<String, String>>, requestParams: List<Pair<String, String>>, entity: BaseContent?, options: RestClientOptions) : RestResponse = execute(HttpRequestMethods.PATCH, action, requestHeaders, requestParams, entity, null, options)

    /**
     * Runs the whole call on Dispatchers.IO so the blocking body reads and stream copies below
     * stay off the caller's thread.
     */
    private suspend fun execute(requestMethod : HttpRequestMethods, action: URI, requestHeaders: List<Pair<String, String>>?, requestParams : List<Pair<String, String>>?, entity: BaseContent?, outputStream: OutputStream?, options : RestClientOptions?) = withContext(Dispatchers.IO) {

        val operationStopwatch = StopWatch().start()
        var responseLen        = -1
        var responseCode : Any? = null

        // Query parameters are merged into the URI before the request exists, so the logged url
        // matches the one sent.
        val url            = action.withQueryParams(params = requestParams).toString()
        // Each call gets a new process-wide id, for example the fifth call gets 5, which is
        // attached to the request as a tag and appears in every log line.
        val operationCount = operationCounter.incrementAndGet().let { id -> OperationId(id = id) }

        try {
            // Incremented inside the try so that the finally block's decrement always pairs with
            // it, keeping the count of calls in flight balanced.
            val connections    = connectCounter.incrementAndGet()

            Logger.debugSink?.let { log -> if (Logger.level <= Logger.Level.DEBUG) log(RestClientKotlin.TAG, "Enter execute, method: $requestMethod, connects: $connections, operations: ${operationCount.id}, url: $url", null, null, null) }

            val response = selectClient(options = options).run {
                // Without an entity an empty body is created; GET and OPTIONS ignore it.
                val body = entity?.run { content.readBody(body = entity, mediaType = entity.contentType.toMediaTypeOrNull()) } ?: "".toRequestBody()
                val request = Request.Builder().url(url).addHeaders(requestHeaders = requestHeaders).tag(OperationId::class, operationCount).run {
                    when( requestMethod ) {
                        HttpRequestMethods.CONNECT -> TODO()
                        HttpRequestMethods.GET    -> get()
                        HttpRequestMethods.HEAD   -> TODO()
                        HttpRequestMethods.DELETE -> delete(body)
                        HttpRequestMethods.PATCH  -> patch(body)
                        HttpRequestMethods.POST   -> post(body)
                        HttpRequestMethods.PUT    -> put(body)
                        HttpRequestMethods.OPTIONS -> method(method = "OPTIONS", body = null)
                        HttpRequestMethods.TRACE  -> TODO()
                        HttpRequestMethods.UNDEFINED -> TODO()
                    }
                }.build()
                newCall(request).executeAsync()
            }
            // use closes the response even when mapping throws, which releases the connection back
            // to its client.
            response.use {
                val responseBody = response.body
                val responseContent = responseBody.contentType()?.toString()
                val vopResponse = RestResponse(headers = HeaderMapper.toMap(headers = response.headers), contentType = responseContent, statusCode = HttpStatusCodes.fromCode(response.code), requestUri = response.request.url.toUri())

                // Without an output stream and with no content type the body is never read: the
                // length stays -1 and the code stays null.
                if (outputStream != null) {
                    val io = outputStream
                    // The stream case records the number of bytes copied, but responseCode is not
                    // set here, so the leave log shows a null code.
                    responseBody.byteStream().use { responseLen = it.copyTo(io).toInt() }
                } else responseContent?.let {
                    // Images, octet streams and Android packages are kept as raw bytes; any other
                    // content type is decoded as a string.
                    if (responseContent.startsWith(HttpMimeTypes.Image_General.value) || responseContent.endsWith(HttpMimeTypes.Application_OctetStream.value) || responseContent == HttpMimeTypes.Application_AndroidPackage.value || responseContent.endsWith(HttpMimeTypes.Binary_OctetStream.value)) {
                        vopResponse.imageBytes = responseBody.bytes()
                        responseLen = vopResponse.imageBytes?.size ?: -1
                        responseCode = vopResponse.statusCode
                    } else {
                        vopResponse.responseText = responseBody.string()
                        // For text the length is the string's character count, which can differ
                        // from the byte length of the body.
                        responseLen = vopResponse.responseText?.length ?: -1
                        responseCode = vopResponse.statusCode
                    }
                }
                vopResponse
            }
        } catch (t : Throwable) {
            Logger.errorSink?.let { log -> if (Logger.level <= Logger.Level.ERROR) log(RestClientKotlin.TAG, "Exception, method: $requestMethod, connects: ${connectCounter.get()}, operations: ${operationCount.id}, url: $url, $t", t, null, null) }
            // The exception is logged with the connection count at that moment and then rethrown
            // unchanged, so callers see the original failure.
            throw t
        } finally {
            // Decremented on success and on failure alike, so the logged value is the number of
            // calls still running after this one leaves.
            val connections = connectCounter.decrementAndGet()

            operationStopwatch.stop()
            var elapsed = operationStopwatch.elapsedMillis()
            // slow operations are reported as warnings
            if (elapsed > 10000) {
                Logger.warnSink?.let { log -> if (Logger.level <= Logger.Level.WARN) log(RestClientKotlin.TAG, "Leave execute, method: $requestMethod, connects: $connections, operations: ${operationCount.id}, time: $elapsed, length: $responseLen, code: $responseCode, url: $url", null, null, null) }
            } else {
                Logger.debugSink?.let { log -> if (Logger.level <= Logger.Level.DEBUG) log(RestClientKotlin.TAG, "Leave execute, method: $requestMethod, connects: $connections, operations: ${operationCount.id}, time: $elapsed, length: $responseLen, code: $responseCode, url: $url", null, null, null) }
            }
        }
    }

    companion object {
        /**
         * Because the companion holds it, this counter is shared by all instances and only ever
         * grows.
         */
        private val operationCounter     = AtomicInteger(0)
        /**
         * Also shared by all instances, it goes up when a call starts and down when it ends, so it
         * measures concurrent calls rather than a total.
         */
        private val connectCounter       = AtomicInteger(0)
    }
}
