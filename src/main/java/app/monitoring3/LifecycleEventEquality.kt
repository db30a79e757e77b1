/*
 * Treats two timestamped lifecycle events as equal when their event kinds match and ignores time,
 * so distinctUntilChanged drops repeats of one event.
 */
package app.monitoring3

import androidx.lifecycle.Lifecycle
import io.reactivex.rxjava3.functions.BiPredicate
import java.time.Instant

internal object LifecycleEventEquality : BiPredicate<Pair<Lifecycle.Event, Instant>, Pair<Lifecycle.Event, Instant>> {
    override fun test(previous: Pair<Lifecycle.Event, Instant>, current: Pair<Lifecycle.Event, Instant>): Boolean {
        return previous.first == current.first
    }
}
