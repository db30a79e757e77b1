/*
 * Carries what is needed to start one nPVR recording. Only the id and playWhenReady are required.
 * Everything else defaults to null, an empty SMIL info or a Manual launch reason.
 */
package app.playback.state

import app.eit.EitEventMessage
import cts.model.CtsSmilInfo as SmilInfo
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.tv.cts.model.Station
import recording.SingleRecordingItem

/**
 * Holds nPVR playback data.
 */
data class PlayNpvrData(
    val npvrId: String,
    val recordingItem: SingleRecordingItem? = null,
    val smil: SmilInfo = SmilInfo(),
    val physicalChannel: Station? = null,
    val playWhenReady: Boolean,
    val bookmarkPosition: Long? = null,
    val bookmarkProgress: Float? = null,
    val bookmarkLanguage: String? = null,
    val bookmarkSubtitle: String? = null,
    val eitEvent: EitEventMessage? = null,
    val playbackLaunchReason: PlaybackLaunchReason = PlaybackLaunchReason.Manual
) {
    /** The names the live player's recording pipeline reads them by. */
    val recordingId: String get() = npvrId
    /**
     * These aliases are getters declared in the class body, so they are computed on each read and
     * are left out of the data class's equals, hashCode, toString, copy and component functions.
     */
    val recording: SingleRecordingItem? get() = recordingItem
    val station: Station? get() = physicalChannel
    val launchReason: PlaybackLaunchReason get() = playbackLaunchReason
}
