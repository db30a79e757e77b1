package search

/**
 * Represents the data of a selected item within a content lane, along with its position.
 *
 * @property selectedData The data of the selected item.
 * @property laneIndex The index of the lane where the item is selected.
 */
data class ContentLaneSelection<T>(val laneId: String,val selectedData: T?, val laneIndex: Int)
