package de.meldalio.net.http.client

import app.request.body.BaseContent
import dnscache.RestClient as RestClientEngine
import dnscache.RestClientOptions
import dnscache.RestResponse
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URI

/**
 * Holds the global client settings and dispatches each request to the first
 * registered client that can handle its URI.
 */
class RestClient private constructor() {

    /**
     * Global settings, client registration and request dispatching.
     */
    companion object Builder {
        /**
         * Registered clients that requests are dispatched to.
         */
        private var clients = listOf<RestClientEngine>()

        /**
         * Contains the system default user agent string.
         * It is only used when a [customUserAgent] value is not set.
         */
        val defaultUserAgent = System.getProperty("http.agent") ?: "Dalvik/2.1.0"

        /** The app's shared OkHttp client, built from these settings on first use. */
        val Default: okhttp3.OkHttpClient by lazy { createClient() }

        /**
         * Optional user agent that takes precedence over [defaultUserAgent].
         */
        var customUserAgent: String? = null

        /**
         * Optional proxy address.
         */
        var proxyAddress: InetSocketAddress? = null
            /**
             * Only code inside the companion can assign this. Outside callers can only read it.
             */
            private set

        /**
         * Flag for the use of the HTTP/2 protocol.
         */
        private var http2Enabled: Boolean = false

        /**
         * Flag for the use of a strict mode.
         */
        private var strictMode: Boolean = false

        /**
         * Flag for caching.
         */
        private var cacheEnabled: Boolean = false

        /**
         * Flag for working with cookies.
         */
        private var cookiesEnabled: Boolean = false

        /**
         * Flag for compression.
         */
        private var compression: Boolean = false

        /**
         * Flag for retrying on failed requests.
         */
        private var retryOnFailure = false

        /**
         * Flag for trusting all certificates.
         */
        private var trustAllCerts = false

        /**
         * Flag for following redirects.
         */
        private var followRedirects = false

        /**
         * Passes a registration callback to [buildCb].
         */
        fun build(buildCb: (BuildCallback) -> Unit) {
            // Each call appends to the existing list, and clients are never removed. Calling build
            // twice with the same registrations registers every client twice.
            buildCb(ClientRegistrar())
        }

        /**
         * Passes a flags configuration callback to [configCb].
         * @param configCb Flags configuration callback.
         */
        fun configure(configCb: (ConfigFlags) -> Unit): Builder {
            // Flags the callback does not touch keep their previous values. Nothing is reset to
            // false here.
            configCb(FlagConfigurator())
            // Returning the companion lets configure be chained with other companion calls.
            return this
        }

        /**
         * Sets the global flags during the configuration phase.
         */
        class FlagConfigurator internal constructor() : ConfigFlags {
            /**
             * Each setter writes the shared companion field directly, so every later read through
             * the matching is* getter sees the new value.
             */
            override fun setRetryOnFailure(value: Boolean) { retryOnFailure = value }
            override fun setCompression(value: Boolean) { compression = value }
            override fun setCookiesEnabled(value: Boolean) { cookiesEnabled = value }
            override fun setTrustAllCerts(value: Boolean) { trustAllCerts = value }
            override fun setFollowRedirects(value: Boolean) { followRedirects = value }
        }

        /**
         * Adds clients to the [clients] list.
         */
        class ClientRegistrar internal constructor() : BuildCallback {
            /**
             * Registration order is dispatch priority. findClient returns the first client whose
             * canHandle accepts the URI, so a broad client registered early hides later, narrower
             * ones. When no client accepts, including when none is registered, the request fails
             * with RestClientException.
             */
            override fun accept(client: RestClientEngine) {
                // `+=` builds a new list and reassigns it, so a lookup already iterating the old
                // list is not affected. Duplicates are kept: a client added twice is checked twice
                // and its retryCount is counted twice in totalCount.
                clients += client
            }
        }

        /**
         * Returns the User-Agent header value, custom or default.
         */
        val userAgent get() = customUserAgent ?: defaultUserAgent

        /**
         * Returns flag whether retrying on failed requests is enabled.
         */
        val isRetryOnFailure get() = retryOnFailure

        /**
         * Returns flag whether following redirects is enabled.
         */
        val isFollowRedirects get() = followRedirects

        /**
         * Returns flag whether trusting all certificates is enabled.
         */
        val isTrustAllCerts get() = trustAllCerts

        /**
         * Returns flag whether compression is enabled.
         */
        val isCompression get() = compression

        /**
         * Returns flag whether the cookies feature is enabled.
         */
        val isCookiesEnabled get() = cookiesEnabled

        /**
         * Returns flag whether the strict mode feature is enabled.
         */
        val isStrictMode get() = strictMode

        /**
         * Returns flag whether the http2 feature is enabled.
         */
        val isHttp2Enabled get() = http2Enabled

        /**
         * Sum of the retry counts of all registered clients.
         */
        val totalCount get() = clients.sumOf { it.retryCount }

        /**
         * Returns flag whether the cache feature is enabled.
         */
        val isCacheEnabled get() = cacheEnabled

        /**
         * Finds the registered client that can handle [action].
         * @param action the target URI for operation.
         * @throws RestClientException if no registered client can handle [action].
         */
        private fun findClient(action: URI): RestClientEngine =
            clients.find { it.canHandle(action) } ?: throw RestClientException("The RestClient instance is not initialized.")

        /**
         * Executes a request with an optional entity by [action] and returns [RestResponse].
         *
         * @param action target URI.
         * @param requestHeaders optional headers list.
         * @param requestParams optional params list.
         * @param entity optional request entity.
         * @param options optional request options.
         */
        suspend fun execute(action: URI, requestHeaders: List<Pair<String,String>>? = null, requestParams: List<Pair<String,String>>? = null, entity: BaseContent? = null, options: RestClientOptions? = null): RestResponse =
            findClient(action).put(action, requestHeaders ?: emptyList(), requestParams ?: emptyList(), entity, options ?: RestClientOptions())

        /**
         * Executes a request by [action] and writes the response body to [outputStream].
         *
         * @param action target URI.
         * @param requestHeaders optional headers list.
         * @param requestParams optional params list.
         * @param outputStream optional stream for the response body.
         * @param options optional request options.
         */
        suspend fun executeToStream(action: URI, requestHeaders: List<Pair<String,String>>? = null, requestParams: List<Pair<String,String>>? = null, outputStream: OutputStream? = null, options: RestClientOptions? = null): RestResponse =
            findClient(action).download(action, requestHeaders ?: emptyList(), requestParams ?: emptyList(), outputStream, options ?: RestClientOptions())

        /**
         * Executes a request without entity by [action] and returns [RestResponse].
         *
         * @param action target URI.
         * @param requestHeaders optional headers list.
         * @param requestParams optional params list.
         * @param options optional request options.
         */
        suspend fun executeWithoutBody(action: URI, requestHeaders: List<Pair<String,String>>? = null, requestParams: List<Pair<String,String>>? = null, options: RestClientOptions? = null): RestResponse =
            findClient(action).get(action, requestHeaders ?: emptyList(), requestParams ?: emptyList(), options ?: RestClientOptions())

        /**
         * Sends a request with an optional entity by [action] and returns [RestResponse].
         *
         * @param action target URI.
         * @param requestHeaders optional headers list.
         * @param requestParams optional params list.
         * @param entity optional request entity.
         * @param options optional request options.
         */
        suspend fun sendWithEntity(action: URI, requestHeaders: List<Pair<String,String>>? = null, requestParams: List<Pair<String,String>>? = null, entity: BaseContent? = null, options: RestClientOptions? = null): RestResponse =
            findClient(action).post(action, requestHeaders ?: emptyList(), requestParams ?: emptyList(), entity, options ?: RestClientOptions())

        /**
         * Sends a request with an optional entity by [action] and returns [RestResponse].
         *
         * @param action target URI.
         * @param requestHeaders optional headers list.
         * @param requestParams optional params list.
         * @param entity optional request entity.
         * @param options optional request options.
         */
        suspend fun streamWithEntity(action: URI, requestHeaders: List<Pair<String,String>>? = null, requestParams: List<Pair<String,String>>? = null, entity: BaseContent? = null, options: RestClientOptions? = null): RestResponse =
            findClient(action).delete(action, requestHeaders ?: emptyList(), requestParams ?: emptyList(), entity, options ?: RestClientOptions())

        /**
         * Sends a PATCH request with an optional entity by [action] and returns [RestResponse].
         */
        suspend fun patch(action: URI, requestHeaders: List<Pair<String,String>>? = null, requestParams: List<Pair<String,String>>? = null, entity: BaseContent? = null, options: RestClientOptions? = null): RestResponse =
            findClient(action).patch(action, requestHeaders ?: emptyList(), requestParams ?: emptyList(), entity, options ?: RestClientOptions())
    }

    /**
     * Interface for `RestClient` configuration.
     */
    interface ConfigFlags {
        /**
         * @param value Enable or not.
         */
        fun setRetryOnFailure(value: Boolean)

        /**
         * @param value Enable or not.
         */
        fun setCompression(value: Boolean)

        /**
         * @param value Enable or not.
         */
        fun setCookiesEnabled(value: Boolean)

        /**
         * @param value Enable or not.
         */
        fun setTrustAllCerts(value: Boolean)

        /**
         * @param value Enable or not.
         */
        fun setFollowRedirects(value: Boolean)
    }

    /**
     * Interface for client registration.
     */
    interface BuildCallback {
        /**
         * @param client client to register.
         */
        fun accept(client: RestClientEngine)
    }
}
