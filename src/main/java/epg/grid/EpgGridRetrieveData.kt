package epg.grid

/**
 * Passed to the grid's onRetrieveData callback.
 */
data class EpgGridRetrieveData(
    val id: String,
    val items: List<EpgGridRetrieveItem>
)
