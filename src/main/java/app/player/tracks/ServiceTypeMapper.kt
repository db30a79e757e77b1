package app.player.tracks

import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoring
import player.model.ExoPlayerConfigSet
import player.model.ExoPlayerConfigurationInternal as ExoPlayerConfiguration

/**
 * Every type other than VOD, including NONE, TIMESHIFT and PVR, falls back to the live
 * configuration set.
 */
fun TVServiceType.selectConfiguration(exoPlayerConfiguration: ExoPlayerConfiguration): ExoPlayerConfigSet {
    return when (this) {
        TVServiceType.VOD -> exoPlayerConfiguration.vod
        else -> exoPlayerConfiguration.live
    }
}

/**
 * @return the actual [SystemMonitoring.TealiumEventNames]
 * based on this [TVServiceType]
 */
fun TVServiceType?.toTealiumEvent(): SystemMonitoring.TealiumEventNames = when (this) {
    TVServiceType.LIVETV -> SystemMonitoring.TealiumEventNames.WatchLiveTV
    TVServiceType.TIMESHIFT -> SystemMonitoring.TealiumEventNames.WatchTSTV
    TVServiceType.VOD -> SystemMonitoring.TealiumEventNames.WatchVOD
    TVServiceType.INSTANTRESTART -> SystemMonitoring.TealiumEventNames.WatchIR
    TVServiceType.PVR -> SystemMonitoring.TealiumEventNames.WatchRecording
    else -> {
        // This branch also handles a null receiver and NONE, so a missing service type still
        // yields an event name.
        SystemMonitoring.TealiumEventNames.Unsupported
    }
}

/**
 * @return a short label representing this [TVServiceType]
 */
fun TVServiceType.toLabel(): String = when (this) {
    // There is no else branch here. Adding a new enum constant will not compile until it is given
    // a label.
    TVServiceType.NONE -> ""
    TVServiceType.LIVETV -> "LTV"
    TVServiceType.TIMESHIFT -> "TS"
    TVServiceType.VOD -> "VOD"
    TVServiceType.INSTANTRESTART -> "IR"
    TVServiceType.PVR -> "PVR"
}

/** [toLabel] in the call form of the file's static class, as the live player service calls it. */
object ServiceTypeMapper {
    fun toLabel(type: TVServiceType): String = type.toLabel()
}
