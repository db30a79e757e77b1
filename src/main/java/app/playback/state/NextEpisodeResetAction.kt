/*
 * Builds a handler that sends (false, false), hiding the next-episode overlay and resetting its
 * countdown.
 */
package app.playback.state

import io.reactivex.rxjava3.subjects.BehaviorSubject

internal fun NextEpisodeResetAction(
    subject: BehaviorSubject<Pair<Boolean, Boolean>>,
): () -> Unit = {
    subject.onNext(Pair(first = false, second = false))
}
