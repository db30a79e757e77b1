package time

import epg.EpgTimeRange
import java.util.Calendar

/** The period the event log and the EPG grid cover: the EPG's time range, read anew at each call. */
object EventLogPeriod {
    fun from(): Calendar = EpgTimeRange.startDate

    fun until(): Calendar = EpgTimeRange.endDate
}
