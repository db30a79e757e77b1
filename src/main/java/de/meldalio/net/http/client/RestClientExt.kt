package de.meldalio.net.http.client

import dnscache.DnsCaching
import dnscache.DnsOptimizer
import dnscache.Ipv4FirstDns
import dnscache.RestClientOptions
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import net.zennezo.trustAllCertificates
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.net.Proxy
import java.net.URI
import kotlin.time.Duration.Companion.seconds

/**
 * Builds the OkHttp client configured by this builder.
 */
fun RestClient.Builder.createClient(): OkHttpClient {
	return OkHttpClient.Builder()
		.retryOnConnectionFailure(isRetryOnFailure)
		.apply { if (proxyAddress != null) proxy(Proxy(Proxy.Type.HTTP, proxyAddress)) }
		.apply { if (isTrustAllCerts) trustAllCertificates() }
		.apply {
			if (isStrictMode) {
				addInterceptor(HttpLoggingInterceptor().apply {
					level = HttpLoggingInterceptor.Level.BASIC
				})
			}
		}
		.apply {
			if (isCookiesEnabled) {
				eventListenerFactory(LoggingEventListener.factory)
			}
		}
		.addInterceptor(Interceptor { chain ->
			val request = chain.request()
			if (request.headers.values(HttpHeaders.UserAgent.value).isEmpty()) {
				val userAgent = this.userAgent
				chain.proceed(request.newBuilder().header(HttpHeaders.UserAgent.value, userAgent).build())
			} else {
				chain.proceed(request)
			}
		})
		.build()
		.let {
			with(DnsFallback) { it.withFallback(isFollowRedirects) }
		}
		.let {
			// no flag sets the DNS optimisation: it stays off, as all flags do until configured
			with(DnsOptimizer) { it.optimizeIpv4Dns(false) }
		}
		.let {
			with(DnsCaching) { it.cached(isCacheEnabled) }
		}
		.let {
			with(Ipv4FirstDns) { it.ipv4FirstDns(isCompression) }
		}
}

/**
 * Method to get the location, where a Get request would be redirected to.
 *
 *
 * The method on acceptance will return the uri of the location to which
 * the provided uri would be redirected to when retrieved in a get request.
 *
 *
 * If the request does not result in a redirection, the method returns the uri
 * provided as the parameter.
 *
 * @param uri uri to check for the redirected location
 * @return the redirected location
 */
suspend fun RestClient.Builder.getRedirectLocation(uri: URI): URI {
	val options = RestClientOptions(
		followRedirects = false,
		readTimeout = 5.seconds,
		connectTimeout = 5.seconds
	)

	var current = uri
	val visited = mutableSetOf<URI>()
	while (visited.add(current)) {
		val response = executeToStream(current, options = options)
		val statusCode = response.statusCode
		val headers = response.headers
		val locationHeader = headers?.get("Location")?.firstOrNull()

		if (statusCode !in listOf(HttpStatusCodes.MovedPermanently, HttpStatusCodes.Found)
			|| locationHeader.isNullOrBlank()
		) {
			return current
		}

		// Continue until the request does no longer perform a redirect
		current = current.resolve(locationHeader)
	}
	return current
}

/**
 * Allows to extend the normal User Agent header sent by the client.
 *
 * @param extension string added to the user agent
 */
fun RestClient.Builder.addUserAgentExtension(extension: String) {
	customUserAgent = defaultUserAgent + " (($extension))"
}

/**
 * Allows to add the user agent settings of the agent
 *
 * @param reportDataModelVersion version of the data model
 * @param appVersion version of the application
 * @param deviceName name of the device
 * @param customerGroup customer segment
 */
fun RestClient.Builder.addUserAgentDetails(
	reportDataModelVersion: String,
	appVersion: String,
	deviceName: String,
	customerGroup: String? = null
) {
	addUserAgentExtension("$reportDataModelVersion::$appVersion::$deviceName::${customerGroup ?: ""}")
}

/**
 * Registers the OkHttp client that serves every request and puts the device identity into the
 * user agent; subscriber data follows through [addUserAgentDetails].
 */
fun RestClient.Builder.buildForRestClient(reportDataModelVersion: String, appVersion: String, deviceName: String) {
	build { it.accept(RestClientKotlin()) }
	addUserAgentDetails(reportDataModelVersion, appVersion, deviceName)
}
