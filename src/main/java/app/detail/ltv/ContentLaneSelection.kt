/*
 * Pairs a selected item with its lane index, keeping the lane id private.
 */
package app.detail.ltv

data class ContentLaneSelection<T>(
    private val laneId: String,
    val selectedData: T,
    val laneIndex: Int
)
