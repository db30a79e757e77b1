package app.compose

/**
 * Flat snapshot of a station's playback rights: subscription, live playback,
 * timeshift (ts), instant restart (ir) and network PVR (npvr) with their
 * trick-play permissions and limits.
 */
data class StationRights(
    val isSubscribed: Boolean = false,
    val isPlaybackAllowedForUserAgent: Boolean = true,
    val tsIsAllowed: Boolean = false,
    val irIsAllowed: Boolean = false,
    val npvrIsAllowed: Boolean = false,
    val tsFastForwardIsAllowed: Boolean = false,
    val tsRewindIsAllowed: Boolean = false,
    val tsPauseIsAllowed: Boolean = false,
    val tsWindow: Long = 0L,
    val irFastForwardIsAllowed: Boolean = false,
    val irRewindIsAllowed: Boolean = false,
    val irPauseIsAllowed: Boolean = false,
    val irCacheDuration: Long = 0L,
    val irWatchDuration: Int? = null,
    val npvrFastForwardIsAllowed: Boolean = false,
    val npvrRewindIsAllowed: Boolean = false,
    val npvrPauseIsAllowed: Boolean = false,
    val npvrUseDuration: Long? = null,
    val npvrUseViews: Int? = null,
)
