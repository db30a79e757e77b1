/*
 * Bundles a lane id, its index, a non-null selected value and nullable image URL.
 */
package app.home

import app.lanes.LaneItem.LaneIndex

data class ContentLaneSelection<T: Any> (
    val laneId: String,
    val selectedData: T,
    val laneIndex: LaneIndex,
    val overwritePreviewImageUrl: String?
)
