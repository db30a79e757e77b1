package playback.state

import playback.CustomValues as PlaybackState2

import de.meldalio.systemmonitoring.SystemMonitoring
import java.time.Instant

/**
 * Placeholder for a playback event.
 */
public data class EventPlaceholder(
    val context: PlaybackStateData,
    val action: PlaybackState2,
    val eventSubType: SystemMonitoring.PlaybackEventSubType,
    val playbackEventTime: SystemMonitoring.PlaybackEventTime?,
    val isOutOfBand: Boolean?,
    val updatedAttributes: List<String>?,
    val timeStamp: Instant,
)
