/*
 * Holds per-station playback options as a serializable data class, with the boolean flags and
 * optional duration converted through the custom BooleanStringSerializer and
 * DurationStringSerializer.
 */
package de.meldalio.tv.cts.model

import java.time.Duration
import kotlinx.serialization.Serializable
import serializers.BooleanStringSerializer
import serializers.DurationStringSerializer

/**
 * A missing allowFF, allowRew or allowPause field decodes as true, and a missing useDuration or
 * useViews decodes as null.
 */
@Serializable
data class StationsNpvrOptions(
    @Serializable(with = BooleanStringSerializer::class) val allowFF: Boolean = true,
    @Serializable(with = BooleanStringSerializer::class) val allowRew: Boolean = true,
    @Serializable(with = BooleanStringSerializer::class) val allowPause: Boolean = true,
    @Serializable(with = DurationStringSerializer::class) val useDuration: Duration? = null,
    val useViews: String? = null
)
