package cache

import dnscache.RestResponse

import java.util.Date

/**
 * The response is a function, so its value is only produced when it is invoked. The expiration
 * rule is optional.
 */
public data class MetaInfoSourceData<T>(
    val responseJson: RestResponse,
    val response: () -> T,
    val expirationData: ((T) -> ExpirationData)? = null,
    val disableCache: Boolean? = null
) {
    /** The answer [data] with the reading of its body, under the names the VOD request blocks give them. */
    constructor(data: RestResponse, transform: () -> T) : this(data, transform, null, null)

    public data class ExpirationData(
        val expires: Date ? = null,
        val maxValidity: Date ? = null
    )
}
