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
        val distinctSource = upstream.distinctUntilChanged { oprevious, current -> oprevious == current }

        // Presses are items where isDownSelector is true; releases are the rest.
        val mbs = distinctSource.filter { isDownSelector(it) }
        val mus = distinctSource.filter { !isDownSelector(it) }

        val lpe =
            mbs
                .switchMap { mb ->
                    val observable = if (useInterval) Observable.interval(delay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
                    else Observable.timer(
                        delay.inWholeMilliseconds,
                        TimeUnit.MILLISECONDS
                    )

                    observable
                        .map<PressOutput<T>> {
                            // Long events carry the press item that started this timer.
                            PressOutputLong(item = mb)
                        }
                        .takeUntil(mus)
                }

        val foo = lpe.publish {
            val anyEvent = mbs.switchMap { mb ->
                Observable
                    .merge(
                        mus
                            .takeUntil(it)
                            .map<PressOutput<T>> {
                                // Short and finish both carry the press item mb, never the release
                                // item.
                                PressOutputShort(
                                    item = mb
                                )
                            },
                        mus.map<PressOutput<T>> {
                            PressOutputFinish(item = mb)
                        }
                    )
                    .take(1)
            }

            Observable.merge(it, anyEvent)
        }

        foo
    }
