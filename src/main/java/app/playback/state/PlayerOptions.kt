package app.playback.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.tv.cts.model.CtsQuality
import player.Track

class PlayerOptions(
    var selectedVideoQuality: CtsQuality
) {
    var qualities: List<CtsQuality>? = null
    var primaryOptions: List<Track>? = null
    var secondaryOptions: List<Track>? = null
    var tertiaryOptions: List<Track>? = null
    var selectedOption: Track? = null
    /**
     * Held as MutableState so Compose readers recompose on change, unlike the plain vars.
     */
    val serviceType: MutableState<TVServiceType> = mutableStateOf(TVServiceType.NONE)
    /** The active service, as the channel change's tracker reads it. */
    val activeServiceState: MutableState<TVServiceType> get() = serviceType
    var position = 0L
    var fullscreen: Boolean = false
    val controlsVisible: MutableState<Boolean> = mutableStateOf(true)
    val muted: MutableState<Boolean> = mutableStateOf(true)
    /** The media session muted the player (its mute command); unmuted until then. */
    var isMuted: Boolean = false
    var audioDescription: Boolean = false
    var pictureInPicture: Boolean = false
    /** The stream's length in ms as the player last reported it (0 until known). */
    var duration: Long = 0L
    /** While a seek runs, the timeline shown is not overwritten by the player's. */
    var isSeeking: Boolean = false
    /** Blackscreening hides the channel's picture. */
    var blackscreening: Boolean = false
    /** The time-shift plays at its live edge / within the program airing now (from the TimeShiftTimeline). */
    val tsIsAtLiveEdge: MutableState<Boolean> = mutableStateOf(false)
    val tsProgramIsLive: MutableState<Boolean> = mutableStateOf(false)
    /** Whether the audio description option shows (set while audio description is off). */
    var showAD: Boolean = false

    @JvmName("changeShowAD")
    fun setShowAD(show: Boolean) {
        showAD = show
    }

    fun updateAudioTracks(tracks: List<Track>) {
        primaryOptions = tracks
    }

    fun updateSubtitleTracks(tracks: List<Track>) {
        secondaryOptions = tracks
    }

    fun updateVideoTracks(tracks: List<Track>) {
        tertiaryOptions = tracks
    }

    fun selectAudioTrack(track: Track?) {
        selectedOption = track
    }

    fun updateDuration(durationMs: Long) {
        duration = durationMs
    }

    fun updateBlackscreening(active: Boolean) {
        blackscreening = active
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerOptions) return false

        // Only selectedVideoQuality counts, and it is compared by reference, so distinct but equal
        // quality objects make options unequal; every other field is ignored.
        return selectedVideoQuality === other.selectedVideoQuality
    }

    override fun hashCode(): Int {
        return selectedVideoQuality.hashCode()
    }

    override fun toString(): String {
        return "PlayerOptions(selectedVideoQuality=$selectedVideoQuality)"
    }
}
