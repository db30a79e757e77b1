/*
 * Predicate for the screen-state stream that passes an entry unless its timestamp equals
 * EpochTime.epoch, whatever the screen state is.
 */
package app.monitoring3

import app.packagestate.ScreenOnOffState
import app.monitoring.context.EpochTime
import io.reactivex.rxjava3.functions.Predicate
import java.time.Instant

internal object ScreenOnOffFilter : Predicate<Pair<ScreenOnOffState, Instant>> {
    /**
     * Entries stamped exactly EpochTime.epoch are rejected, which drops the subject's seed.
     */
    private fun isValidState(entry: Pair<ScreenOnOffState, Instant>): Boolean {
        return entry.second != EpochTime.epoch
    }

    /**
     * Delegates to isValidState. Every timestamp other than EpochTime.epoch passes, for both
     * screen-on and screen-off entries.
     */
    override fun test(entry: Pair<ScreenOnOffState, Instant>): Boolean {
        return isValidState(entry)
    }
}
