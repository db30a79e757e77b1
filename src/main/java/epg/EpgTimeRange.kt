/*
 * Gives the EPG date window as two Calendars, seven days back and fourteen ahead of now.
 */
package epg

import codec.startOfDay as normalized
import codec.addFields as shifted
import java.util.Calendar

object EpgTimeRange {
    val startDate: Calendar
        get() {
            // Each read starts from Calendar.getInstance(), applies addFields, then startOfDay, so
            // the bound follows the current time at the moment of the read.
            return Calendar.getInstance().shifted(day = -7).normalized()
        }
    val endDate: Calendar
        get() {
            return Calendar.getInstance().shifted(day = 14).normalized()
        }
}
