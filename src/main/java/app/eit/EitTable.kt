/*
 * Holds the decoded fields of one EIT event and decides whether it is usable. valid is computed
 * once, at construction, from event id, start time, duration and status. Equality and hashing
 * cover all nine constructor fields, including the private ones, so tables built from the same
 * values compare equal and hash alike.
 */
package app.eit

import de.meldalio.dvb.EitStatus
import java.util.Date

/**
 * The defaults mark a field as absent: -1 for ids, null for time and duration, Unknown for status
 * and false for the flags.
 */
class EitTable(
    val eventId: Int = -1,
    private val version: Int = -1,
    private val startTime: Date? = null,
    private val duration: Long? = null,
    private val status: EitStatus = EitStatus.Unknown,
    val shortEventDescriptor: ShortEventDescriptor? = null,
    val parentalRatingDescriptor: ParentalRatingDescriptor? = null,
    val blackScreeningActiveAtHome: Boolean = false,
    val blackScreeningActiveNotAtHome: Boolean = false
) {
    // The blackscreening flags under the names the live player service reads.
    val isBlackScreeningActiveAtHome: Boolean get() = blackScreeningActiveAtHome
    val isBlackScreeningActiveNotAtHome: Boolean get() = blackScreeningActiveNotAtHome


    /**
     * A missing start time becomes Long.MIN_VALUE, so the positive-start check in valid fails.
     */
    private val startTimeMillis = startTime?.time ?: Long.MIN_VALUE
    /**
     * Needs eventId > 0, a start after the epoch, a positive duration and a known status, so a
     * default EitTable() is never valid.
     */
    val valid = eventId > 0 && startTimeMillis > 0 && (duration ?: 0) > 0 && status != EitStatus.Unknown

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EitTable) return false

        if (eventId != other.eventId) return false
        if (version != other.version) return false
        if (startTime != other.startTime) return false
        if (duration != other.duration) return false
        if (status != other.status) return false
        if (shortEventDescriptor != other.shortEventDescriptor) return false
        if (parentalRatingDescriptor != other.parentalRatingDescriptor) return false
        if (blackScreeningActiveAtHome != other.blackScreeningActiveAtHome) return false
        if (blackScreeningActiveNotAtHome != other.blackScreeningActiveNotAtHome) return false

        return true
    }

    /**
     * Combines the same fields as equals with the 31-multiplier scheme, using 0 for null values.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (shortEventDescriptor?.hashCode() ?: 0)
        result = 31 * result + (parentalRatingDescriptor?.hashCode() ?: 0)
        result = 31 * result + blackScreeningActiveAtHome.hashCode()
        result = 31 * result + blackScreeningActiveNotAtHome.hashCode()
        return result
    }

    override fun toString(): String {
        return "EitTable(eventId=$eventId, version=$version, startTime=$startTime, duration=$duration, status=$status, shortEventDescriptor=$shortEventDescriptor, parentalRatingDescriptor=$parentalRatingDescriptor, blackScreeningActiveAtHome=$blackScreeningActiveAtHome, blackScreeningActiveNotAtHome=$blackScreeningActiveNotAtHome)"
    }
}
