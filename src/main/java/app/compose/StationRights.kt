package app.compose

import de.meldalio.tv.cts.model.Station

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
) {
    /** Playback is allowed unless the user agent is blocked. */
    val isAllowed: Boolean get() = isPlaybackAllowedForUserAgent
}

/**
 * The station's rights as the player checks them: its entitlement, and the time-shift, instant-restart and NPVR
 * options with their trick-play flags and windows (a missing option allows nothing).
 */
fun Station.toStationRights(): StationRights = StationRights(
    isSubscribed = isEntitledBase,
    tsIsAllowed = isTimeshiftAvailable,
    irIsAllowed = isInstantRestartAvailable,
    npvrIsAllowed = isNpvrAvailable,
    tsFastForwardIsAllowed = timeshiftOptions?.allowFF ?: false,
    tsRewindIsAllowed = timeshiftOptions?.allowRew ?: false,
    tsPauseIsAllowed = timeshiftOptions?.allowPause ?: false,
    tsWindow = timeshiftOptions?.cacheDuration?.toMillis() ?: 0L,
    irFastForwardIsAllowed = instantRestartOptions?.allowFF ?: false,
    irRewindIsAllowed = instantRestartOptions?.allowRew ?: false,
    irPauseIsAllowed = instantRestartOptions?.allowPause ?: false,
    irCacheDuration = instantRestartOptions?.cacheDuration?.toMillis() ?: 0L,
    irWatchDuration = instantRestartOptions?.watchDuration?.toIntOrNull(),
    npvrFastForwardIsAllowed = npvrOptions?.allowFF ?: false,
    npvrRewindIsAllowed = npvrOptions?.allowRew ?: false,
    npvrPauseIsAllowed = npvrOptions?.allowPause ?: false,
    npvrUseDuration = npvrOptions?.useDuration?.toMillis(),
    npvrUseViews = npvrOptions?.useViews?.toIntOrNull(),
)
