/*
 * Turns a playback state into a copy with only subtitles set from the selection's subtitle track
 * name; audioLanguage is left alone.
 */
package playback.state

import playback.CustomValues.TrackSelection

// Track selection
internal class ApplySubtitlesUpdateSixth constructor(private val trackSelection : TrackSelection) : (PlaybackStateData) -> PlaybackStateData {

    override fun invoke(it : PlaybackStateData) =
        it.copy(
                subtitles = trackSelection.subtitlesTrackName
        )

}
