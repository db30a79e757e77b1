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
) {
    /**
     * The structured grid page's form: [type] names the lane kind, [tile] is the selected data,
     * [laneId] the lane's index and [title] the image the lane's preview shows (the lane's background).
     */
    constructor(type: String, tile: T, laneId: Int, title: String?, sceneBackgroundImage: String?) :
        this(type, tile, LaneItem.LaneIndex(laneId), title ?: sceneBackgroundImage)

    val tile: T get() = selectedData
    val title: String? get() = overwritePreviewImageUrl
}
