/*
 * Read-only look-ups over an ExtendedRecordingsList find a series or a single recording by a key,
 * or the recordings after or before one within its series by start date-time. The series look-ups
 * search only ExtendedSeriesRecordingItem entries, while the id, asset-id and listing look-ups
 * walk allRecordings and return the first match.
 */
package recording

fun ExtendedRecordingsList.getSiblingRecordings(id: String?): List<SingleRecordingItem> {
    val foundSeries = items.filterIsInstance<ExtendedSeriesRecordingItem>().firstOrNull { item ->
        item.recordings.firstOrNull { it.id == id } != null
    } ?: return emptyList()

    // After sorting by start, everything up to and including the given id is removed: sorted [a,
    // b, c] with id b gives [c], and id c gives an empty list.
    return foundSeries.recordings
        .sortedBy { it.startDateTime }
        .dropWhile { it.id != id }
        .drop(1)
}

/**
 * Get the recording of the same series that starts right before the given one
 */
fun ExtendedRecordingsList.getPreviousRecording(id: String?): SingleRecordingItem? {
    val foundSeries = items.filterIsInstance<ExtendedSeriesRecordingItem>().firstOrNull { item ->
        item.recordings.firstOrNull { it.id == id } != null
    } ?: return null

    val sorted = foundSeries.recordings.sortedBy { it.startDateTime }
    val indexOfCurrent = sorted.indexOfLast { it.id == id }
    // For sorted [a, b, c], id b gives index 1 and returns a, while id a gives index 0 and
    // getOrNull(-1) returns null.
    return sorted.getOrNull(indexOfCurrent - 1)
}

fun ExtendedRecordingsList.findSeriesByGuid(guid: String): ExtendedSeriesRecordingItem? {
    // A series matches on its series field's seriesGuid or on the series guid of its first
    // recording.
    return items.filterIsInstance<ExtendedSeriesRecordingItem>().find { series ->
        series.series?.seriesGuid == guid || series.recordings.firstOrNull()?.series?.guid == guid
    }
}

fun ExtendedRecordingsList.findRecordingById(id: String?): SingleRecordingItem? {
    if (id == null) return null
    return this.allRecordings.find { it.id == id }
}

fun ExtendedRecordingsList.findRecordingByAssetId(id: String?): SingleRecordingItem? {
    if (id == null) return null
    return this.allRecordings.find { it.program.baseGuid == id }
}

fun ExtendedRecordingsList.findRecordingByListingGuid(listingGuid: String?): SingleRecordingItem? {
    if (listingGuid == null) return null
    return this.allRecordings.find { it.listing.guidPrefix == listingGuid }
}

// The same look-ups in their static call form, the list first.
@JvmName("getPreviousRecordingIn")
fun getPreviousRecording(recordings: ExtendedRecordingsList, id: String?): SingleRecordingItem? = recordings.getPreviousRecording(id)

/**
 * Distinct JVM names keep these from clashing with the extensions above, which compile to static
 * methods with the same parameters.
 */
@JvmName("findRecordingByIdIn")
fun findRecordingById(recordings: ExtendedRecordingsList, id: String?): SingleRecordingItem? = recordings.findRecordingById(id)
