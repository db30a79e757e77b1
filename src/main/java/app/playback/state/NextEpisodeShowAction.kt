/*
 * Builds a focus handler that sends (true, false), keeping the next-episode overlay shown but
 * stopping its autoplay countdown.
 */
package app.playback.state

import app.navigation.layer.FocusComponent
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal fun NextEpisodeShowAction(
    subject: BehaviorSubject<Pair<Boolean, Boolean>>,
): (FocusComponent) -> Unit = {
    subject.onNext(Pair(first = true, second = false))
}
