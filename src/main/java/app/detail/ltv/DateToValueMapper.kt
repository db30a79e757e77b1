package app.detail.ltv

import io.reactivex.rxjava3.functions.Function
import java.util.Date

/** Maps each timer tick to the captured badge. */
internal class DateToValueMapper(private val badge: BadgeItem) : Function<Date, BadgeItem> {
    /**
     * Every tick yields the same badge instance given at construction.
     */
    override fun apply(date: Date): BadgeItem = mapDateToValue(date)

    /** Ignores the tick value and projects it to the current badge. */
    internal fun mapDateToValue(date: Date): BadgeItem = badge
}
