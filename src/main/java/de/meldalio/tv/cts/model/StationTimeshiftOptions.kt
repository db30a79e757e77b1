/*
 * Holds per-station timeshift permissions for fast-forward, rewind and pause, plus an optional
 * cache duration, as a serializable value object. The three flags default to true when absent from
 * the input, and all fields go through custom serializers. equals, hashCode and toString cover the
 * same four fields.
 */
package de.meldalio.tv.cts.model

import java.time.Duration
import kotlinx.serialization.Serializable
import serializers.BooleanStringSerializer
import serializers.DurationStringSerializer

@Serializable
class StationTimeshiftOptions (
         @Serializable(with = BooleanStringSerializer::class) val allowFF: Boolean = true,
         @Serializable(with = BooleanStringSerializer::class) val allowRew: Boolean = true,
         @Serializable(with = BooleanStringSerializer::class) val allowPause: Boolean = true,
         @Serializable(with = DurationStringSerializer::class) val cacheDuration: Duration? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StationTimeshiftOptions) return false

        if (allowFF != other.allowFF) return false
        if (allowRew != other.allowRew) return false
        if (allowPause != other.allowPause) return false
        // Duration equality compares seconds and nanos, so 60 seconds equals one minute; null
        // matches only null.
        if (cacheDuration != other.cacheDuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = allowFF.hashCode()
        result = 31 * result + allowRew.hashCode()
        result = 31 * result + allowPause.hashCode()
        // A null cacheDuration hashes to 0, matching the null-equals-null case in equals.
        result = 31 * result + (cacheDuration?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StationTimeshiftOptions(allowFF=$allowFF, allowRew=$allowRew, allowPause=$allowPause, cacheDuration=$cacheDuration)"
    }
}
