/*
 * Gathers six values, the resource response, cached item index, badge data, recordings, bookmarks
 * and VoD infrastructure, into one Tuple6 so later steps can take them as a single value. As a
 * Function6, the object serves as the combiner for an RxJava operator that joins six sources, and
 * being an object, a single stateless instance is shared by every caller.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function6
import feeds.LogicalChannelData as BadgeItem
import cts.model.ExtendedBookmarkIndex as Bookmarks
import app.lanes.VoDInfrastructure
import app.user.ItemIndex
import recording.ExtendedRecordingsList
import vod.output.ResourceBaseResponse
import meta.info.cache.CachedServiceResult
import app.tuple.Tuple6

/** Create a tuple from all input sequences */
internal object TupleFactory : Function6<ResourceBaseResponse, CachedServiceResult<ItemIndex>, BadgeItem, ExtendedRecordingsList, Bookmarks, VoDInfrastructure, Tuple6<ResourceBaseResponse, CachedServiceResult<ItemIndex>, BadgeItem, ExtendedRecordingsList, Bookmarks, VoDInfrastructure>> {
    /**
     * RxJava calls this with one value from each source in parameter order; it only delegates to
     * create.
     */
    override fun apply(
            resource: ResourceBaseResponse,
            itemIndex: CachedServiceResult<ItemIndex>,
            channels: BadgeItem,
            recordings : ExtendedRecordingsList,
            bookmarks : Bookmarks,
            infrastructure : VoDInfrastructure
    ): Tuple6<ResourceBaseResponse, CachedServiceResult<ItemIndex>, BadgeItem, ExtendedRecordingsList, Bookmarks, VoDInfrastructure> {
        return create(resource, itemIndex, channels, recordings, bookmarks, infrastructure)
    }

    /**
     * Can be called directly outside RxJava, and it builds a fresh tuple on each call.
     */
    fun create(
            resource: ResourceBaseResponse,
            itemIndex: CachedServiceResult<ItemIndex>,
            channels: BadgeItem,
            recordings : ExtendedRecordingsList,
            bookmarks : Bookmarks,
            infrastructure : VoDInfrastructure
    ): Tuple6<ResourceBaseResponse, CachedServiceResult<ItemIndex>, BadgeItem, ExtendedRecordingsList, Bookmarks, VoDInfrastructure> {
        // Keeps the argument order, so consumers read each value by position; reordering
        // parameters silently mismatches their types downstream.
        return Tuple6(resource, itemIndex, channels, recordings, bookmarks, infrastructure)
    }
}
