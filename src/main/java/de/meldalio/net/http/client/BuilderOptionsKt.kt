/*
 * Copies each non-null setting of RestClientOptions onto an OkHttp builder, and any null option
 * keeps the builder's current value.
 */
package de.meldalio.net.http.client

import dnscache.RestClientOptions
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Applies the options that are set on [RestClientOptions] to this client builder.
 */
internal fun OkHttpClient.Builder.applyOptions(options: RestClientOptions): OkHttpClient.Builder {
    options.followRedirects?.let { followRedirects(it) }
    // Durations are cut to whole milliseconds, so 1.5 ms becomes 1 ms.
    options.connectTimeout?.let { connectTimeout(it.inWholeMilliseconds, TimeUnit.MILLISECONDS) }
    options.readTimeout?.let { readTimeout(it.inWholeMilliseconds, TimeUnit.MILLISECONDS) }
    // A null enableEvents counts as off.
    if (options.enableEvents == true) eventListenerFactory(LoggingEventListener.factory)
    return this
}
