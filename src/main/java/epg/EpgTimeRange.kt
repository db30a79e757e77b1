package epg

import calendar.normalized
import calendar.shifted
import java.util.Calendar

object EpgTimeRange {
    /**
     * Both getters recompute from the current time on every read, so the window runs from 7 days
     * back to 14 days ahead, 21 days in all.
     */
    val startDate: Calendar
        get() {
            return Calendar.getInstance().shifted(days = -7).normalized()
        }
    val endDate: Calendar
        get() {
            return Calendar.getInstance().shifted(days = 14).normalized()
        }
}
