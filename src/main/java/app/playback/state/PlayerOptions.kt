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
    var position = 0L
    var fullscreen: Boolean = false
    val controlsVisible: MutableState<Boolean> = mutableStateOf(true)
    val muted: MutableState<Boolean> = mutableStateOf(true)
    var audioDescription: Boolean = false
    var pictureInPicture: Boolean = false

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
