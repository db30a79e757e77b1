/*
 * Turns a channel schedule query into request parameter pairs: a location, a listing time window
 * and an optional channel number. Start and end times serialize as epoch milliseconds.
 */
package feeds

import serializers.EpochMillisDateSerializer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.Serializable

@Serializable
data class ChannelScheduleParams(
    override val rangeStart: Int = 1,
    override val rangeEnd: Int? = null,

    override val feedUrl: String,
    val locationId: String,
    val channelNumber: String? = null,
    @Serializable(with = EpochMillisDateSerializer::class)
    val startTime: Date,
    @Serializable(with = EpochMillisDateSerializer::class)
    val endTime: Date,
) : QueryParams {
    override val queryPairs: List<Pair<String, String>> get() {
        val start: String
        val end: String
        // Orders the two times so the window always reads earliest~latest; a start after the end
        // is swapped.
        if (startTime.time <= endTime.time) {
            start = format(startTime)
            end = format(endTime)
        } else {
            start = format(endTime)
            end = format(startTime)
        }

        val params = listOf(
            "byLocationId" to locationId,
            "byListingTime" to "$start~$end",
        )

        // Adds byChannelNumber only when a channel is set; otherwise only the two base pairs are
        // sent.
        return channelNumber?.let { params + ("byChannelNumber" to it) } ?: params
    }

    //Rest date format
    //2022-10-07T16:46:21Z
    companion object {
        /**
         * Uses UTC so the literal Z suffix matches the formatted time.
         */
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.GERMANY).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        /**
         * SimpleDateFormat is not thread-safe, so the shared instance is used only under this
         * lock.
         */
        @Synchronized
        private fun format(date:Date): String {
            return dateFormat.format(date)
        }
    }
}
