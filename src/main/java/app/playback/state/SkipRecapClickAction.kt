/*
 * Click handler for the skip-recap button: calls seekToTimelineEnd, then sends (false, 0) to the
 * recap subject.
 */
package app.playback.state

import de.meldalio.app.tv.pages.player.PlayerVodService
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal fun SkipRecapClickAction(
    service: PlayerVodService,
    subject: BehaviorSubject<Pair<Boolean, Long>>
): () -> Unit = {

    service.seekToTimelineEnd()

    subject.onNext(Pair(first = false, second = 0L))
}
