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
    val usePooling: Boolean = false
) {

    /** True when redirects or timeouts are set, or events are enabled. */
    val isCustomized: Boolean =
        followRedirects != null || readTimeout != null || connectTimeout != null || enableEvents == true

}
