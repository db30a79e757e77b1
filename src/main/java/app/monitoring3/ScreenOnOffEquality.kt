/*
 * Treats two timestamped screen states as equal when both are on or both are off, so
 * distinctUntilChanged lets only switches through and ignores timestamps.
 */
package app.monitoring3

import app.packagestate.ScreenOnOffState
import io.reactivex.rxjava3.functions.BiPredicate
import java.time.Instant

internal object ScreenOnOffEquality : BiPredicate<Pair<ScreenOnOffState, Instant>, Pair<ScreenOnOffState, Instant>> {
    override fun test(previous: Pair<ScreenOnOffState, Instant>, current: Pair<ScreenOnOffState, Instant>): Boolean {
        return previous.first.isScreenOn == current.first.isScreenOn
    }
}
