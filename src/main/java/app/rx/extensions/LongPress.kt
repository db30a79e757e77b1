package app.rx.extensions

import Gc.g_2
import java.util.concurrent.TimeUnit

// Turns press and release items into long, short and finish press events.
fun <T> g_2<T>.longPress(
    useInterval: Boolean,
    delay: Long,
    isDownSelector: (T) -> Boolean
): g_2<PressOutput<T>> =
    E0<PressOutput<T>> { upstream ->
        val distinctSource = upstream.N { oprevious, current -> oprevious == current }

        // Presses are items where isDownSelector is true; releases are the rest.
        val mbs = distinctSource.b0 { isDownSelector(it) }
        val mus = distinctSource.b0 { !isDownSelector(it) }

        val lpe =
            mbs
                .c1 { mb ->
                    val observable = if (useInterval) g_2.k0(Fe.a_2.w(delay), TimeUnit.MILLISECONDS)
                    else g_2.m1(
                        Fe.a_2.w(delay),
                        TimeUnit.MILLISECONDS
                    )

                    observable
                        .o0 {
                            // Long events carry the press item that started this timer.
                            PressOutputLong(item = mb)
                        }
                        .g1(mus)
                }

        val foo = lpe.E0 {
            val anyEvent = mbs.c1 { mb ->
                g_2
                    .p0(
                        mus
                            .g1(it)
                            .o0 {
                                // Short and finish both carry the press item mb, never the release
                                // item.
                                PressOutputShort(
                                    item = mb
                                )
                            },
                        mus.o0 {
                            PressOutputFinish(item = mb)
                        }
                    )
                    .e1(1)
            }

            g_2.p0(it, anyEvent)
        }

        foo
    }
