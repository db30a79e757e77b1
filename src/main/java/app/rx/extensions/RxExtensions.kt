package app.rx.extensions

import Gc.g_2
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Publishes the items together with their "IsDown" flag and delays the down items.
 *
 * When the flag changes to down, the down item is emitted at once. Following down items are
 * delayed by the timeout of that item until an item that is not down arrives. Items that are
 * not down are always emitted directly.
 *
 * @param timeout method to get the delay for down items from the current item.
 * @param isDownSelector selector to get "IsDown" flag from an item.
 * @return combined data stream.
 */
fun <T> g_2<T>.publishDelayedSwitch(
    timeout: (T) -> Duration,
    isDownSelector: (T) -> Boolean
): g_2<T> =
    o0 { DataContainer(it, isDownSelector(it)) }
        .E0 { shared ->
            val completionTrigger = shared.b0 { !it.isDown }
            // Flags are compared only with the previous item's flag, so each switch to down starts
            // a new inner stream. That stream's delay comes from timeout of the switching item,
            // not of later items. Non-down items reach the output only through completionTrigger.
            g_2.p0(
                // Handle down events
                shared.N { x, y -> x.isDown == y.isDown }
                    .b0 { it.isDown }
                    .c1 {
                        // Only handle down items till completionTrigger emits.
                        g_2.p0(
                            g_2.m0(it.item),
                            shared.b0 { data -> data.isDown }
                                .o0 { data -> data.item }
                                .P0(timeout(it.item).inWholeMilliseconds, TimeUnit.MILLISECONDS)
                                .g1(completionTrigger)
                        )
                    },
                completionTrigger
                    .o0 { data -> data.item }
            )
        }
