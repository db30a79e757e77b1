/*
 * Holds a station's instant-restart playback permissions and durations in a serializable data
 * class whose three booleans and cache duration are written as strings.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable
import java.time.Duration
import serializers.BooleanStringSerializer
import serializers.DurationStringSerializer

/**
 * A missing field takes its default, so all three controls are allowed and both durations are
 * null; only cacheDuration is parsed into a Duration, while watchDuration stays raw text.
 */
@Serializable
data class StationInstantRestartOptions(
    @Serializable(with = BooleanStringSerializer::class)
    val allowFF: Boolean = true,
    @Serializable(with = BooleanStringSerializer::class)
    val allowRew: Boolean = true,
    @Serializable(with = BooleanStringSerializer::class)
    val allowPause: Boolean = true,
    @Serializable(with = DurationStringSerializer::class)
    val cacheDuration: Duration? = null,
    val watchDuration: String? = null
)
