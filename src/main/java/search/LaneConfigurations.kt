package search

import kotlinx.serialization.Serializable

/**
 * Represents the configuration for managing content lanes within a feature.
 *
 * @property selectedLaneIndex The index of the currently selected content lane.
 */
@Serializable
data class LaneConfigurations(
    var selectedLaneIndex: Int
)
