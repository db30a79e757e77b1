/*
 * Holds bookmark query filters and turns them into key/value pairs, leaving out unset ids and any
 * percent range that covers 0 to 100. Equality and hashing use the ids and both bounds rather than
 * the derived range string.
 */
package cts.model

import kotlinx.serialization.Serializable
import util.toStringPairs

@Serializable
class GetBookmarksParams(
    val programId: String? = null,
    val seasonId: String? = null,
    val seriesId: String? = null,
    val minimumPercentComplete: Int = 0,
    val maximumPercentComplete: Int
) {
    /**
     * Derived once at construction from the two bounds.
     */
    val percentComplete: String? = percentRange(minimumPercentComplete, maximumPercentComplete)

    companion object {
        // With bounds 0 and 100 and no ids, this instance produces no pairs before toStringPairs
        // runs.
        private val EMPTY = GetBookmarksParams(maximumPercentComplete = 100)
        val empty get() = EMPTY

        // Null when the range covers everything from 0 to 100.
        private fun percentRange(min: Int, max: Int): String? {
            // For example, min -5 and max 150 gives null, while min 20 and max 150 is clamped to
            // 20~100.
            if (min <= 0 && max >= 100) return null
            return "${min.coerceAtLeast(0)}~${max.coerceAtMost(100)}"
        }
    }

    fun toPairs(): List<Pair<String, String>> {
        // listOfNotNull drops each filter whose value is null, so only set filters are passed on.
        return listOfNotNull(
            programId?.let { Pair("programId", it) },
            seasonId?.let { Pair("seasonId", it) },
            seriesId?.let { Pair("seriesId", it) },
            percentComplete?.let { Pair("percentComplete", it) },
        ).toStringPairs()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetBookmarksParams) return false
        return programId == other.programId
                && seasonId == other.seasonId
                && seriesId == other.seriesId
                && minimumPercentComplete == other.minimumPercentComplete
                && maximumPercentComplete == other.maximumPercentComplete
    }

    /**
     * Combines the same five fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = programId?.hashCode() ?: 0
        result = 31 * result + (seasonId?.hashCode() ?: 0)
        result = 31 * result + (seriesId?.hashCode() ?: 0)
        result = 31 * result + minimumPercentComplete
        result = 31 * result + maximumPercentComplete
        return result
    }

    override fun toString() =
        "GetBookmarksParams(programId=$programId, seasonId=$seasonId, seriesId=$seriesId, minimumPercentComplete=$minimumPercentComplete, maximumPercentComplete=$maximumPercentComplete)"

}
