/*
 * Click handler for the skip-intro button: calls seekToTimelineStart, then sends (false, 0) to the
 * intro subject.
 */
package app.playback.state

import de.meldalio.app.tv.pages.player.PlayerVodService
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal fun SkipIntroClickAction(
    service: PlayerVodService,
    subject: BehaviorSubject<Pair<Boolean, Long>>
): () -> Unit = {
    service.seekToTimelineStart()
    subject.onNext(Pair(first = false, second = 0L))
}
