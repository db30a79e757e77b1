/*
 * A group of locked recordings known only by how many there are; its timing and count properties
 * keep their defaults, since their setters are private and nothing here changes them.
 */
package recording

import java.time.ZonedDateTime

class LockedRecordingsItem(val numLocked: Int) : RecordingItem {
    override var isFinished: Boolean = false
        private set
    override var startTime: ZonedDateTime? = null
        private set
    override var endTime: ZonedDateTime? = null
        private set
    /**
     * Stays 0 here; countItems reports numLocked for this type instead.
     */
    override var count: Int = 0
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is LockedRecordingsItem)
            return false

        // Only numLocked decides equality, and hashCode uses the same value.
        return numLocked == other.numLocked
    }

    override fun hashCode() = numLocked.hashCode()

    override fun toString(): String {
        return "LockedRecordingsItem(numLocked=$numLocked)"
    }

}
