/*
 * Serializable set of optional track-selection tuning values, each null unless given. The
 * companion keeps one shared all-null instance that getDefault returns.
 */
package player.model

import kotlinx.serialization.Serializable

@Serializable
data class TrackSelectionConfigurationInternal(
    val minDurationForQualityIncreaseMs: Int? = null,
    val maxDurationForQualityDecreaseMs: Int? = null,
    val minDurationToRetainAfterDiscardMs: Int? = null,
    val maxWidthToDiscard: Int? = null,
    val maxHeightToDiscard: Int? = null,
    val bandwidthFraction: Float? = null,
    val bufferedFractionToLiveEdgeForQualityIncrease: Float? = null,
) {
    companion object {
        private val DEFAULT = TrackSelectionConfigurationInternal()

        /**
         * Returns the same cached instance on every call rather than building a new one.
         */
        fun getDefault() = DEFAULT
    }
}
