/*
 * Passes a counter only when its current value is zero, so a window closes once starts and
 * completions balance.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.Predicate
import java.util.concurrent.atomic.AtomicInteger

internal object ZeroCountPredicate : Predicate<AtomicInteger> {
    override fun test(count: AtomicInteger): Boolean {
        return count.get() == 0
    }
}
