package bookmarks

import recording.RecordingItem

/**
 * The recordings whose entries (and bookmark state) the recordings page resolves: all of them,
 * or null for none, so that an empty list still gives the page one emission.
 */
fun List<RecordingItem>.getBookmarkCandidates(): List<RecordingItem>? = ifEmpty { null }
