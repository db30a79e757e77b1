package gcp

import de.meldalio.rxjava.ObservableConnectionManager

/**
 * Where GCP tokens are asked for, the client that asks, and the connection manager whose return
 * online retries a request that failed offline.
 */
data class RequestContext(
    val url: String,
    val tokenService: TokenClient,
    val connectionManager: ObservableConnectionManager? = null,
)
