/*
 * An immutable snapshot of playback state, in which every field has a default, so updates build
 * new instances through the data class's copy(). Only playingVisibility is computed: it combines
 * the player, foreground, UI and lock flags into one of three visibility levels.
 */
package playback.state

import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.systemmonitoring.SystemMonitoring
import app.eit.EitEventMessage
import kotlin.time.Duration

/**
 * With every default applied, the player is inactive and the stream is locked, so a fresh instance
 * reports Hidden.
 */
data class PlaybackStateData(
    val audioLanguage: String? = null,
    val bitrate: Int? = null,
    val blackScreeningActive: String? = null,
    val dvbEventId: Int? = null,
    val dvbShortGuid: String? = null,
    val eitEventMessage: EitEventMessage? = null,
    val instantRestartProgramStartTime: Long? = null,
    val isInForeground: Boolean = false,
    val isPlaying: Boolean = false,
    val isTrailer: Boolean = false,
    val launchReason: PlaybackLaunchReason = PlaybackLaunchReason.Manual,
    val pinProcessSessionDuration: Duration = Duration.ZERO,
    // What ApplyStringUpdateSixth sets.
    val pinRedirectionData: String? = null,
    val playWhenReady: Boolean = false,
    val playbackEventTime: SystemMonitoring.PlaybackEventTime? = null,
    val playerIsActive: Boolean = false,
    val prefetchData: PrefetchData? = null,
    val pvrContentId: String? = null,
    val resolution: String? = null,
    val seasonId: String? = null,
    val stationId: String? = null,
    val streamIsLocked: Boolean = true,
    val subtitles: String? = null,
    val tvContentId: String? = null,
    val uiIsActive: Boolean = false,
    val vodContentId: String? = null,
    val vodPlayerResource: String? = null,
    val wentThroughPinProcess: Boolean = false,
) {
    // Visible only when the player, app and UI are all active; background when the app or UI is not in front.
    val playingVisibility: SystemMonitoring.PlaybackEventPlayingVisibility
        get() =
            if (playerIsActive && isInForeground && uiIsActive && !streamIsLocked) {
                // This level needs all four conditions, including an unlocked stream.
                SystemMonitoring.PlaybackEventPlayingVisibility.Standard
            } else if (playerIsActive && (!isInForeground || !uiIsActive) && !streamIsLocked) {
                // For example, an active player in the foreground with uiIsActive false and an
                // unlocked stream gives Background.
                SystemMonitoring.PlaybackEventPlayingVisibility.Background
            } else {
                // A locked stream gives Hidden even when the player, app and UI are all active.
                SystemMonitoring.PlaybackEventPlayingVisibility.Hidden
            }
}
