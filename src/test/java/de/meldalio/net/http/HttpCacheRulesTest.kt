package de.meldalio.net.http

import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpCacheRulesTest {

    @Test
    fun maxAgeIsSearchedOverEveryCacheControlLineAndCountsFromNow() {
        val before = System.currentTimeMillis()
        val expiry = HttpCacheDirectives.parseMaxAge(
            mapOf("Cache-Control" to listOf("no-cache", "no-transform, max-age=60", "max-age=5"))
        )!!.time
        assertTrue(expiry - before in 60_000L..61_000L)
        assertNull(HttpCacheDirectives.parseMaxAge(mapOf("Cache-Control" to listOf("no-store"))))
    }

    @Test
    fun expiresTakesRfc1123DatesAndTreatsShortValuesAsNone() {
        val expires = HttpHeaders.parseExpires(mapOf("Expires" to listOf("Wed, 21 Oct 2015 07:28:00 GMT")))
        assertEquals(1445412480000L, expires!!.time)
        assertNull(HttpHeaders.parseExpires(mapOf("Expires" to listOf("-1"))))
    }

    @Test
    fun retryAfterReadsOnlyDeltaSeconds() {
        assertEquals(120.seconds, HttpHeaders.parseRetryAfter(mapOf("Retry-After" to listOf("120"))))
        assertNull(HttpHeaders.parseRetryAfter(mapOf("Retry-After" to listOf("Wed, 21 Oct 2015 07:28:00 GMT"))))
    }

    @Test
    fun unknownStatusCodesMapToUnknown() {
        assertEquals(HttpStatusCodes.TooManyRequests, HttpStatusCodes.fromCode(429))
        assertEquals(HttpStatusCodes.Unknown, HttpStatusCodes.fromCode(299))
    }
}
