package app.lanes

/**
 * Extension on the companion, so callers write LaneItem.TAG.
 */
val LaneItem.Companion.TAG get() = "BackendLane"

/** [TAG] in the call form of the lane mappers. */
fun LaneItem.Companion.getTag(): String = TAG
