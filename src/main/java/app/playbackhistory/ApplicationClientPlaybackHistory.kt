/*
 * Extension functions that push new items into the repository companion's shared subject and read
 * the history stream it exposes, narrowing the per-type map to one list and, when suspending,
 * waiting for the first value the replayed stream yields.
 */
package app.playbackhistory

import io.reactivex.rxjava3.core.Observable
import app.rx.extensions.awaitFirst
import app.history.model.PlaybackHistoryItem
import de.meldalio.tv.playbackHistory.model.PlayedContentType

fun PlaybackHistoryRepository.addToPlaybackHistory(id: String, type: PlayedContentType, extraData: String? = null) {
    PlaybackHistoryRepository.addedItemSubject.onNext(PlaybackHistoryItem(id, type, extraData))
}

fun PlaybackHistoryRepository.getPlaybackHistoryFlow(): Observable<HashMap<PlayedContentType, List<PlaybackHistoryItem>>> = PlaybackHistoryRepository.playbackHistoryObservable

/**
 * A type with no entry maps to an empty list, never null.
 */
fun PlaybackHistoryRepository.getPlaybackHistoryFlowByType(type: PlayedContentType): Observable<List<PlaybackHistoryItem>> = getPlaybackHistoryFlow().map { it[type] ?: listOf() }

/**
 * Index 0 is the newest item; an index past the list end gives null.
 */
suspend fun PlaybackHistoryRepository.getPlaybackHistoryItem(type: PlayedContentType, index: Int): PlaybackHistoryItem? = getPlaybackHistoryFlowByType(type).awaitFirst().getOrNull(index)

/** [getPlaybackHistoryItem] in its static call form, the repository first. */
@JvmName("getPlaybackHistoryItemOf")
suspend fun getPlaybackHistoryItem(repository: PlaybackHistoryRepository, type: PlayedContentType, index: Int): PlaybackHistoryItem? =
    repository.getPlaybackHistoryItem(type, index)
