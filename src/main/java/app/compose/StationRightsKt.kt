/*
 * Maps a Station's entitlement, live-TV setting and nested timeshift, instant-restart and NPVR
 * options onto one StationRights value. Unlike toStationRights, which keeps the default playback
 * flag and zero windows, this reads the live-TV option and uses four hours (14,400,000 ms) when a
 * timeshift or instant-restart cache duration is missing. Each trick-play flag is compared with
 * true, so a missing option set yields false.
 */
package app.compose

import de.meldalio.tv.cts.model.Station
import java.util.concurrent.TimeUnit

/**
 * Builds the flat [StationRights] snapshot from a [Station]'s nested option objects.
 * Missing cache durations fall back to four hours.
 */
fun Station.rights(): StationRights {
    // Null when there are no special rights or no live-TV entry; the safe call keeps both cases
    // from throwing.
    val liveTv = specialRights?.liveTv
    return StationRights(
        isSubscribed = isEntitledBase,
        // Without live TV settings, playback is treated as allowed.
        isPlaybackAllowedForUserAgent = liveTv?.liveTvOption ?: true,
        tsIsAllowed = isTimeshiftAvailable,
        irIsAllowed = isInstantRestartAvailable,
        npvrIsAllowed = isNpvrAvailable,
        tsFastForwardIsAllowed = timeshiftOptions?.allowFF == true,
        tsRewindIsAllowed = timeshiftOptions?.allowRew == true,
        tsPauseIsAllowed = timeshiftOptions?.allowPause == true,
        tsWindow = timeshiftOptions?.cacheDuration?.toMillis()
            ?: TimeUnit.HOURS.toMillis(4),
        irFastForwardIsAllowed = instantRestartOptions?.allowFF == true,
        irRewindIsAllowed = instantRestartOptions?.allowRew == true,
        irPauseIsAllowed = instantRestartOptions?.allowPause == true,
        irCacheDuration = instantRestartOptions?.cacheDuration?.toMillis()
            ?: TimeUnit.HOURS.toMillis(4),
        irWatchDuration = instantRestartOptions?.watchDuration?.toIntOrNull(),
        npvrFastForwardIsAllowed = npvrOptions?.allowFF == true,
        npvrRewindIsAllowed = npvrOptions?.allowRew == true,
        npvrPauseIsAllowed = npvrOptions?.allowPause == true,
        npvrUseDuration = npvrOptions?.useDuration?.toMillis(),
        npvrUseViews = npvrOptions?.useViews?.toIntOrNull(),
    )
}
