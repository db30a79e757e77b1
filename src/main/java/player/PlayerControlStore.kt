/*
 * Holds all player state as Compose MutableState, so any write recomposes the composables that
 * read it. It starts ready, not loading, with video visible, no player and controls hidden.
 */
package player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.media3.exoplayer.ExoPlayer
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.SystemMonitoring.StreamingInformationEvent

class PlayerControlStore : PlayerControlData {
    /**
     * Starting true makes the PlayerView keep its last frame on player reset from the moment it is
     * created.
     */
    override val ready: MutableState<Boolean> = mutableStateOf(true)
    override val mediaState: MutableState<TuneData> = mutableStateOf(TuneData())
    override val loading: MutableState<Boolean> = mutableStateOf(false)
    override val videoVisible: MutableState<Boolean> = mutableStateOf(true)
    override val player: MutableState<ExoPlayer?> = mutableStateOf(null)
    override val playbackState: MutableState<MediaMetaData> = mutableStateOf(MediaMetaData())
    /**
     * The first event already carries the monitoring session id before any real stream data
     * arrives.
     */
    override val monitoringState: MutableState<StreamingInformationEvent> = mutableStateOf(
        StreamingInformationEvent(deviceSessionId = SystemMonitoringEvents.sessionId))
    override val controlsShown: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Not part of PlayerControlData, so only code that holds the store can read or set it.
     */
    val label = mutableStateOf<String?>(null)
}
