package app.detail.ltv

import io.reactivex.rxjava3.core.ObservableSource as j_2
import io.reactivex.rxjava3.functions.Function as k_2
import io.reactivex.rxjava3.kotlin.Observables as b_2
import de.meldalio.rxjava.intervalDates
import java.util.concurrent.TimeUnit

/** Turns a badge and its content state into a stream that re-emits the badge. */
internal object RefreshTimerMapper : k_2<Pair<BadgeItem, DetailContentState>, j_2<out BadgeItem>> {
    override fun apply(pair: Pair<BadgeItem, DetailContentState>): j_2<out BadgeItem> =
        createRefreshTimer(pair)

    /** Emits the badge once every minute. */
    internal fun createRefreshTimer(pair: Pair<BadgeItem, DetailContentState>): j_2<out BadgeItem> {
        // Only the badge is used; the content state in the pair is dropped.
        val badge = pair.first
        // Each emitted date is replaced by that badge.
        return b_2.intervalDates(TimeUnit.MINUTES).map(DateToValueMapper(badge))
    }
}
