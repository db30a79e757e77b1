package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

// Turns press and release items into long, short and finish press events.
fun <T : Any> g_2<T>.longPress(
    useInterval: Boolean,
    delay: Duration,
    isDownSelector: (T) -> Boolean
): g_2<PressOutput<T>> =
    publish<PressOutput<T>> { upstream ->
        val distinctSource = upstream.distinctUntilChanged { oprevious, current -> oprevious == current }

        // Presses are items where isDownSelector is true; releases are the rest.
        val mbs = distinctSource.filter { isDownSelector(it) }
        val mus = distinctSource.filter { !isDownSelector(it) }

        val lpe =
            mbs
                .switchMap { mb ->
                    val observable = if (useInterval) g_2.interval(delay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
                    else g_2.timer(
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

        lpe.publish {
            val anyEvent = mbs.switchMap { mb ->
                g_2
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

            g_2.merge(it, anyEvent)
        }
    }
