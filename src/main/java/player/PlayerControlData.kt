/*
 * Shared player state read by Compose. Through this interface only controlsShown and playbackState
 * can be written; all the other members are read-only State.
 */
package player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import de.meldalio.systemmonitoring.SystemMonitoring.StreamingInformationEvent

interface PlayerControlData {
    /**
     * set this flag if player controls should be visible.
     */
    val controlsShown: MutableState<Boolean>

    val player: State<ExoPlayer?>
    val ready: State<Boolean>
    val loading: State<Boolean>
    val playbackState: MutableState<MediaMetaData>
    val mediaState: State<TuneData>
    val videoVisible: State<Boolean>

    val monitoringState: State<StreamingInformationEvent>
}
