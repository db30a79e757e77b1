/*
 * Expands a page of recordings into one Rx emission per bookmark candidate. Each emission is a
 * triple of the item, the page size and a shared accumulator list. The same mutable list goes into
 * every triple, so later steps can append resolved entries and compare the list's size with the
 * second value.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.toObservable
import app.recording.RecordingModels
import bookmarks.getBookmarkCandidates
import recording.RecordingItem

object PageItemsMapper : Function<List<RecordingItem>, ObservableSource<out Triple<RecordingItem?, Int, MutableList<RecordingModels.RecordingEntry<RecordingItem>>>>> {

    /**
     * Pairs each candidate with the full page size (itemList.size) and the shared list.
     */
    class ItemTripleMapper(
        private val itemList: List<RecordingItem>,
        private val list: MutableList<RecordingModels.RecordingEntry<RecordingItem>>,
    ) : Function<RecordingItem, Triple<RecordingItem, Int, MutableList<RecordingModels.RecordingEntry<RecordingItem>>>> {

        override fun apply(it: RecordingItem): Triple<RecordingItem, Int, MutableList<RecordingModels.RecordingEntry<RecordingItem>>> = Triple(it, itemList.size, list)
    }

    override fun apply(itemList: List<RecordingItem>): ObservableSource<out Triple<RecordingItem?, Int, MutableList<RecordingModels.RecordingEntry<RecordingItem>>>> {
        val list = mutableListOf<RecordingModels.RecordingEntry<RecordingItem>>()
        // When getBookmarkCandidates returns null, a single triple with no item and a count of
        // zero is emitted.
        return itemList.getBookmarkCandidates()
            ?.toObservable()
            ?.map(ItemTripleMapper(itemList, list))
            ?: Observable.just(Triple(null, 0, list))
    }
}
