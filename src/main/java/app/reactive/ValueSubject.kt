package app.reactive

import io.reactivex.rxjava3.subjects.BehaviorSubject

/** A subject that holds its latest value (the player page's visibility states). */
typealias ValueSubject<T> = BehaviorSubject<T>

/** Emits [value] to the subject's subscribers and keeps it as the latest. */
fun <T : Any> ValueSubject<T>.publish(value: T) = onNext(value)
