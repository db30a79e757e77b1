package app.detail.ltv

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import de.meldalio.rxjava.intervalDates
import java.util.concurrent.TimeUnit

/** Turns a badge and its content state into a stream that re-emits the badge. */
internal object RefreshTimerMapper : Function<Pair<BadgeItem, DetailContentState>, ObservableSource<out BadgeItem>> {
    override fun apply(pair: Pair<BadgeItem, DetailContentState>): ObservableSource<out BadgeItem> =
        createRefreshTimer(pair)

    /** Emits the badge once every minute. */
    internal fun createRefreshTimer(pair: Pair<BadgeItem, DetailContentState>): ObservableSource<out BadgeItem> {
        // Only the badge is used; the content state in the pair is dropped.
        val badge = pair.first
        // Each emitted date is replaced by that badge.
        return Observables.intervalDates(TimeUnit.MINUTES).map(DateToValueMapper(badge))
    }
}
