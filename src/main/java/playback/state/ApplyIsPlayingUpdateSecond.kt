/*
 * Turns a playback state into a copy whose isPlaying flag comes from the given IsPlayingChange.
 */
package playback.state

import playback.CustomValues.IsPlayingChange

internal class ApplyIsPlayingUpdateSecond constructor(
        private val isPlayingChange : IsPlayingChange
) : ((PlaybackStateData) -> PlaybackStateData) {

    override fun invoke(it : PlaybackStateData) =
        it.copy(
            isPlaying = isPlayingChange.isPlaying
        )

}
