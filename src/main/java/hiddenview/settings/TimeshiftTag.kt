package hiddenview.settings

/**
 * Needs a companion object on EpgPageState; returns a fixed log tag.
 */
fun EpgPageState.Companion.tag() = "HiddenViewTimeshiftComponent"
