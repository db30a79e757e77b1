package app.playback.state

import io.reactivex.rxjava3.subjects.Subject

/** The player pages' call form for handing a subject its next state: `subject.publish(state)` is `onNext(state)`. */
fun <T : Any> Subject<T>.publish(value: T) = onNext(value)
