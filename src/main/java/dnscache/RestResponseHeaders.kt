/*
 * Reads the Expires, max-age and Retry-After values from a response's headers through shared
 * parsers.
 */
package dnscache

import de.meldalio.net.http.HttpCacheDirectives
import de.meldalio.net.http.HttpHeaders
import java.util.Date
import kotlin.time.Duration

internal val RestResponse.headerDate: Date?
    get() = HttpHeaders.parseExpires(headers)

internal val RestResponse.cacheDirectivesDate: Date?
    get() = HttpCacheDirectives.parseMaxAge(headers)

internal val RestResponse.headerInfo: Duration?
    get() = HttpHeaders.parseRetryAfter(headers)
