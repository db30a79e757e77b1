package accessibility

/** What a lane tells a screen reader of its neighbours: the titles of the lanes above and below (null: none). */
data class LaneAccessibility(
    val previousLaneTitle: String?,
    val nextLaneTitle: String?,
)
