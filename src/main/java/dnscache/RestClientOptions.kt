package dnscache

import kotlin.time.Duration

/**
 * Neither usePooling nor enableEvents set to false counts towards isCustomized.
 */
data class RestClientOptions(
    val followRedirects: Boolean? = null,
    val readTimeout: Duration? = null,
    val connectTimeout: Duration? = null,
    val enableEvents: Boolean? = null,
    val usePooling: Boolean = false,
    /** Whether the client's DNS look-ups go through the DNS cache (null: the client's default). */
    val dnsCacheEnabled: Boolean? = null,
) {

    /** True when redirects or timeouts are set, or events are enabled. */
    val isCustomized: Boolean =
        followRedirects != null || readTimeout != null || connectTimeout != null || enableEvents == true

}
