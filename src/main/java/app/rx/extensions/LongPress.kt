/*
 * Classifies down and up items into press events. A down held for delay yields Long, repeated
 * every delay when useInterval is set. Its release yields Short if no Long came yet, otherwise
 * Finish. Each event carries the down item.
 */
package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

// Turns press and release items into long, short and finish press events.
fun <T : Any> Observable<T>.longPress(
    useInterval: Boolean,
    delay: Duration,
    isDownSelector: (T) -> Boolean
): Observable<PressOutput<T>> =
    publish<PressOutput<T>> { upstream ->
        val distinctSource = upstream.distinctUntilChanged { previous, current -> previous == current }

        val presses = distinctSource.filter { isDownSelector(it) }
        val releases = distinctSource.filter { !isDownSelector(it) }

        // The timer restarts on each new down and stops at release; e.g. with delay 500 ms and a
        // hold of 1.2 s, Long comes at 500 ms, and again at 1000 ms with interval.
        val longPresses =
            presses
                .switchMap { mb ->
                    val observable = if (useInterval) Observable.interval(delay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
                    else Observable.timer(
                        delay.inWholeMilliseconds,
                        TimeUnit.MILLISECONDS
                    )

                    observable
                        .map<PressOutput<T>> {
                            PressOutputLong(item = mb)
                        }
                        .takeUntil(releases)
                }

        longPresses.publish {
            // On a release before any Long, both branches fire and Short wins because its branch
            // subscribes first; after a Long, that branch has ended, so Finish comes.
            val anyEvent = presses.switchMap { mb ->
                Observable
                    .merge(
                        releases
                            .takeUntil(it)
                            .map<PressOutput<T>> {
                                PressOutputShort(
                                    item = mb
                                )
                            },
                        releases.map<PressOutput<T>> {
                            PressOutputFinish(item = mb)
                        }
                    )
                    .take(1)
            }

            Observable.merge(it, anyEvent)
        }
    }
