/*
 * Holds optional track selection tuning values, all defaulting to null.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the fully qualified name given here, not this Kotlin class name, and every
 * field defaults to null, so a key missing from the input decodes as null.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.TrackSelectionConfiguration")
data class TrackSelectionConfiguration(
    val minDurationForQualityIncreaseMs: Int? = null,
    val maxDurationForQualityDecreaseMs: Int? = null,
    val minDurationToRetainAfterDiscardMs: Int? = null,
    val maxWidthToDiscard: Int? = null,
    val maxHeightToDiscard: Int? = null,
    val bandwidthFraction: Float? = null,
    val bufferedFractionToLiveEdgeForQualityIncrease: Float? = null
)
