/*
 * Carries an event's language code, name and optional description as decoded by
 * EitParser.parseShortEvent. Equality covers all three fields, including the private ones, so
 * mergeEvents treats a changed description as a changed event.
 */
package app.eit

class ShortEventDescriptor(
    private val language: String,
    val eventName: String,
    private val eventDescription: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortEventDescriptor) return false

        if (language != other.language) return false
        if (eventName != other.eventName) return false
        if (eventDescription != other.eventDescription) return false

        return true
    }

    override fun hashCode(): Int {
        var result = language.hashCode()
        result = 31 * result + eventName.hashCode()
        result = 31 * result + (eventDescription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShortEventDescriptor(language=$language, eventName=$eventName, eventDescription=$eventDescription)"
    }
}
