/*
 * When invoked, plays the bound recording episode through the model's player service.
 */
package app.playback.state

import recording.SingleRecordingItem

internal class PlayNextEpisodeAction(
    private val model: PlayerLtvPageModel,
    private val episode: SingleRecordingItem
) : () -> Unit {

    override fun invoke() {
        model.ltvPlayerService.playEpisode(episode)
    }
}
