package feeds

import de.meldalio.tv.cts.model.Program
import kotlinx.serialization.Serializable

/**
 * Program feed response
 *
 * @property startIndex start index
 * @property entryCount entry count
 * @property itemsPerPage items per page
 * @property totalResults total results
 * @property title title
 * @property description description
 * @property entries entries
 */
@Serializable
data class ProgramFeedResponse(
    val startIndex: Int,
    val entryCount: Int = 0,
    val itemsPerPage: Int,
    val totalResults: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val entries: List<Program> = emptyList(),
) {
    // Serialized lookup of the entries by their guid
    private val mapEntriesGuid = entries.associateBy {
        // Built once at construction; if several entries share a guid, the later one wins the
        // lookup.
        it.guid
    }

    /**
     * Get entry by guid
     *
     * @param guid the guid
     * @return the entry or null
     */
    fun getEntryByGuid(guid: String?): Program? {
        return mapEntriesGuid[guid]
    }

    companion object {
        /**
         * Shared instance with zero startIndex and itemsPerPage and no entries, so every guid
         * lookup returns null.
         */
        val EMPTY = ProgramFeedResponse(
            startIndex = 0,
            itemsPerPage = 0
        )
    }
}
