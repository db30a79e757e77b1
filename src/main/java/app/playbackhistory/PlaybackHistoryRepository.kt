/*
 * Keeps the recent played items per content type and publishes them as one shared stream. Each
 * item added through addedItemSubject is merged into a copy of the current map, published on
 * playbackHistorySubject and saved once additions pause for five seconds.
 * playbackHistoryObservable emits the stored history first, then every published update, and
 * replays the latest map to each new subscriber.
 */
package app.playbackhistory

import io.reactivex.rxjava3.core.Observable
import app.playback.PlaybackHistoryService
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.history.model.PlaybackHistoryItem
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import java.util.concurrent.TimeUnit

interface PlaybackHistoryRepository {

    companion object : PlaybackHistoryRepository {
        private val playbackHistorySubject = BehaviorSubject.create<HashMap<PlayedContentType, List<PlaybackHistoryItem>>>()

        // Merges each added item into the history, publishes the result and persists it once updates settle.
        val addedItemSubject = BehaviorSubject.create<PlaybackHistoryItem>().also {
            // take(1) reads the current map from the replayed stream, so each item merges into the
            // latest state; until stored history loads, merging waits.
            it.subscribeOn(Schedulers.io())
                .flatMap { newItem -> getPlaybackHistoryFlow().take(1).map { it to newItem } }
                .map { (playbackHistory: HashMap<PlayedContentType, List<PlaybackHistoryItem>>, newItem) ->
                    val updatedPlaybackHistory = playbackHistory.toMutableMap() as HashMap<PlayedContentType, List<PlaybackHistoryItem>>
                    val updatedHistoryItems = (updatedPlaybackHistory[newItem.type] ?: listOf()).toMutableList()
                    // Removing an item with the same id first means replaying content moves it
                    // instead of listing it twice.
                    val existingIndex = updatedHistoryItems.indexOfFirst { it.id == newItem.id }
                    if (existingIndex != -1) updatedHistoryItems.removeAt(existingIndex)
                    updatedHistoryItems.add(newItem)
                    if (updatedHistoryItems.size > 1) {
                        // Newest first by timestamp: stamps 5, 9, 7 become 9, 7, 5.
                        updatedHistoryItems.sortWith { o1, o2 ->
                            compareValues(o2.timestamp, o1.timestamp)
                        }
                    }
                    // At most ten per type, so an eleventh newer item drops the oldest.
                    updatedPlaybackHistory[newItem.type] = updatedHistoryItems.take(10)
                    updatedPlaybackHistory
                }
                .doOnNext { playbackHistorySubject.onNext(it) }
                .debounce(5000L, TimeUnit.MILLISECONDS)
                .doOnNext { PlaybackHistoryService.cache.saveHistory(it) }
                .subscribe()
        }

        // Stored history first, then live updates; the latest value is replayed to new subscribers.
        val playbackHistoryObservable: Observable<HashMap<PlayedContentType, List<PlaybackHistoryItem>>> by lazy {
            // PlaybackHistoryService must hold its store on first access; connect() starts loading stored
            // history without waiting for a subscriber.
            playbackHistorySubject.startWith(Observable.fromCallable { PlaybackHistoryService.cache.loadHistory() })
                .replay(1)
                .also { it.connect() }
        }
    }
}
