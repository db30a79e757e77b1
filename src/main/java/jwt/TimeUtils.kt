package jwt

import java.time.Instant

fun Long.toInstant(): Instant {
    return this.toInstantByMagnitude()
}

// Values of at least 100_000_000_000 are taken as epoch milliseconds, smaller ones as epoch seconds
private fun Long.toInstantByMagnitude(): Instant {
    // For example, 1_700_000_000 is read as seconds and 1_700_000_000_000 as milliseconds.
    return if ( this >= 100_000_000_000 ) {
        Instant.ofEpochMilli(this)
    } else {
        Instant.ofEpochSecond(this)
    }
}
