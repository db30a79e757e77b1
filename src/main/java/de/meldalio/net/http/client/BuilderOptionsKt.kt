package de.meldalio.net.http.client

import dnscache.RestClientOptions
import mf.A_2
import java.util.concurrent.TimeUnit

/**
 * Applies the options that are set on [RestClientOptions] to this client builder.
 */
internal fun A_2.a_2.applyOptions(options: RestClientOptions): A_2.a_2 {
    // Null options leave the builder's existing settings untouched.
    options.followRedirects?.let { j(it) }
    // Durations truncate to whole milliseconds, for example 1.9 ms becomes 1.
    options.connectTimeout?.let { e(it.inWholeMilliseconds, TimeUnit.MILLISECONDS) }
    options.readTimeout?.let { S(it.inWholeMilliseconds, TimeUnit.MILLISECONDS) }
    if (options.enableEvents == true) h(LoggingEventListener.factory)
    return this
}
