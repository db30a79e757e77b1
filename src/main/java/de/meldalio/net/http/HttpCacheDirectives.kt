/*
 * Maps Cache-Control directive names to their header text and turns a max-age directive into an
 * absolute expiry date.
 */
package de.meldalio.net.http

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * HTTP Cache-Control directives.
 */
enum class HttpCacheDirectives(val value: String) {
    MustRevalidate("must-revalidate"),
    NoCache("no-cache"),
    NoStore("no-store"),
    NoTransform("no-transform"),
    Public("public"),
    Private("private"),
    ProxyRevalidate("proxy-revalidate"),
    MaxAge("max-age"),
    SMaxage("s-maxage");

    companion object {

        /**
         * Splits every Cache-Control value on commas, trims each part, and takes the seconds from
         * the first part that starts with max-age; the result is the current time plus those
         * seconds. With max-age=86400 read at time T, the date is T plus 86400000 ms. A null map,
         * no Cache-Control entry, no max-age part or nothing after = gives null.
         */
        @SuppressWarnings("NestedBlockDepth")
        fun parseMaxAge(headers: Map<String, List<String>>?): Date? =
            headers?.get(HttpHeaders.CacheControl.value)?.run {
                flatMap { cacheControlValue ->
                    cacheControlValue.split(",")
                }.map { part ->
                    part.trim()
                }.firstOrNull { cacheControlValue ->
                    cacheControlValue.startsWith(MaxAge.value)
                }
                    // Cache-Control: max-age=86400
                    // Cache-Control: no-cache, max-age=86400, no-transform
                    ?.split("=")?.getOrNull(1)?.let { maxAge ->
                        Date(Date().time + TimeUnit.SECONDS.toMillis(maxAge.toLong()))
                    }
            }
    }
}
