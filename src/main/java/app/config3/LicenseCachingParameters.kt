/*
 * Holds license caching limits: two optional minimum remaining durations and two required maximum
 * license counts.
 */
package app.config3

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.DurationStringSerializer

/**
 * Durations are read through DurationStringSerializer; the two counts have no defaults, so input
 * lacking either fails to decode.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.LicenseCachingParameters")
data class LicenseCachingParameters(
    @Serializable(DurationStringSerializer::class)
    val minRemainingLicenseDuration: Duration? = null,
    @Serializable(DurationStringSerializer::class)
    val minRemainingKeyDuration: Duration? = null,
    val maxNumberOfSharedPreferencesLicenses: Int,
    val maxNumberOfMediaDrmLicenses: Int
)
