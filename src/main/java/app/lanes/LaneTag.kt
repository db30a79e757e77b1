package app.lanes

/**
 * Extension on the companion, so callers write LaneItem.TAG.
 */
val LaneItem.Companion.TAG get() = "BackendLane"
