/*
 * Turns a playback state into a copy with audioLanguage from the audio track name and subtitles
 * from the subtitle track name, set together.
 */
package playback.state

import playback.CustomValues.TrackSelection

// Track selection
internal class ApplyTrackSelectionUpdateSecond constructor(private val trackSelection : TrackSelection) : (PlaybackStateData) -> PlaybackStateData {

    override fun invoke(it : PlaybackStateData) =
        it.copy(
            audioLanguage = trackSelection.audioTrackName,
            subtitles = trackSelection.subtitlesTrackName
        )

}
