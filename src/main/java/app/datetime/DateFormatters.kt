/*
 * Builds, from one context, the locale-bound pattern formatters and the four day labels that the
 * Date and ZonedDateTime formatting functions read through getFormatters. Every value is computed
 * once in the constructor, so a changed locale or language only takes effect when initialize
 * creates a new instance. Patterns come in pairs: SimpleDateFormat for Date receivers and
 * DateTimeFormatter for ZonedDateTime receivers, with the same pattern text in both.
 */
package app.datetime

import android.content.Context
import androidx.core.os.ConfigurationCompat
import app.navigation.R
import app.text.getString2
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter

/**
 * Holds the locale-bound formatters and day labels used by the date formatting functions.
 */
internal class DateFormatters(context: Context) {
    /**
     * Only the first locale of the resource configuration is used; any further preferred locales
     * are ignored.
     */
    private val locale = ConfigurationCompat
        .getLocales(context.resources.configuration)
        .get(0)

    /**
     * SimpleDateFormat captures the default time zone when it is constructed, so Date output keeps
     * that zone even if the system zone changes later.
     */
    @Suppress("SimpleDateFormat")
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)

    @Suppress("SimpleDateFormat")
    private val dayMonthFormat = SimpleDateFormat("dd.MM.", locale)

    @Suppress("SimpleDateFormat")
    val dayNameDayMonthFormat = SimpleDateFormat("EE dd.MM.", locale)

    @Suppress("SimpleDateFormat")
    private val dayNameFullDateFormat = SimpleDateFormat("EE dd.MM.yyyy", locale)

    @Suppress("SimpleDateFormat")
    val dayNameFormat = SimpleDateFormat("EE", locale)

    @Suppress("SimpleDateFormat")
    val dayNameLongFormat = SimpleDateFormat("EEEE", locale)

    @Suppress("SimpleDateFormat")
    val shortTimeFormat = SimpleDateFormat("HH:mm", locale)

    @Suppress("SimpleDateFormat")
    val longTimeFormat = SimpleDateFormat("HH:mm:ss", locale)

    @Suppress("SimpleDateFormat")
    val yearFormat = SimpleDateFormat("yyyy", locale)

    @Suppress("SimpleDateFormat")
    val hoursFormat = SimpleDateFormat("HH", locale)

    @Suppress("SimpleDateFormat")
    val minutesFormat = SimpleDateFormat("mm", locale)

    @Suppress("SimpleDateFormat")
    val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", locale)

    /**
     * Labels are resolved once from the given context's resources; the relative-day functions
     * return them as they are or put them before a time.
     */
    val ongoingLabel = context.getString2(R.string.event_ongoing)
    val todayLabel = context.getString2(R.string.today)
    val yesterdayLabel = context.getString2(R.string.yesterday)
    val tomorrowLabel = context.getString2(R.string.tomorrow)

    /**
     * These formatters carry no zone of their own; the ZonedDateTime functions convert to the
     * system default zone before formatting.
     */
    val modernDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", locale)

    val modernDayMonthFormatter = DateTimeFormatter.ofPattern("dd.MM.", locale)

    val modernDayNameDayMonthFormatter = DateTimeFormatter.ofPattern("EE dd.MM.", locale)

    val modernDayNameFullDateFormatter = DateTimeFormatter.ofPattern("EE dd.MM.yyyy", locale)

    private val modernDayNameFormatter = DateTimeFormatter.ofPattern("EE", locale)

    private val modernDayNameLongFormatter = DateTimeFormatter.ofPattern("EEEE", locale)

    val modernShortTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", locale)

    private val modernLongTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss", locale)

    private val modernYearFormatter = DateTimeFormatter.ofPattern("yyyy", locale)

    private val modernHoursFormatter = DateTimeFormatter.ofPattern("HH", locale)

    private val modernMinutesFormatter = DateTimeFormatter.ofPattern("mm", locale)

    private val modernFullDateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy", locale)
}
