package app.gridpage

import app.lanes.LaneItem

/**
 * Generic over the selected data type. overwritePreviewImageUrl may be null.
 */
data class ContentLaneSelection<T>(
    val laneId: String,
    val selectedData: T,
    val laneIndex: LaneItem.LaneIndex,
    val overwritePreviewImageUrl: String?
)
