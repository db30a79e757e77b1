package cache

import java.util.Date

import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * Lifetimes longer than four hours expire after a random 45 to 55 percent of their length,
 * shorter ones five minutes before their end.
 */
public fun createExpirationData(expiration: Duration?): MetaInfoSourceData.ExpirationData? {
    val now = Date().time
    val gdprOffset = 5.minutes
    val ttlMinimumForTruncatedExpiry = 4.hours

    if (expiration == null) return null
    // Exactly four hours takes the else branch. For example, ten hours gives an expiry 4.5 to 5.5
    // hours ahead and a maxValidity ten hours ahead.
    return if (expiration > ttlMinimumForTruncatedExpiry) {
        val offsetLimitPercent = 0.45 + Random.Default.nextDouble(0.0, 0.1)
        MetaInfoSourceData.ExpirationData(
            Date(now + (expiration * offsetLimitPercent).inWholeMilliseconds),
            Date(now + expiration.inWholeMilliseconds)
        )
    } else {
        // Only expires is set here. For example, four hours gives an expiry 3 h 55 min ahead.
        MetaInfoSourceData.ExpirationData(
            Date(now + expiration.inWholeMilliseconds - gdprOffset.inWholeMilliseconds)
        )
    }
}
