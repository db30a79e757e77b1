/*
 * Click handler that sends (false, false) to hide the next-episode overlay and stop its countdown,
 * then asks the service to play the next episode.
 */
package app.playback.state

import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.pages.player.PlayerVodService
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal fun NextEpisodePlayAction(
    subject: BehaviorSubject<Pair<Boolean, Boolean>>,
    service: PlayerVodService
): () -> Unit = {
    subject.onNext(Pair(first = false, second = false))
    service.playNextEpisode(ActionType.PlayBinge)
}
