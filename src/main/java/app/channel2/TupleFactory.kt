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
     * Only delegates to create, so the same combination is reachable through the interface or by
     * direct call.
     */
    override fun apply(
            p0: ResourceBaseResponse,
            p1: CachedServiceResult<ItemIndex>,
            p2: BadgeItem,
            p3 : ExtendedRecordingsList,
            p4 : Bookmarks,
            p5 : VoDInfrastructure
    ): Tuple6<ResourceBaseResponse, CachedServiceResult<ItemIndex>, BadgeItem, ExtendedRecordingsList, Bookmarks, VoDInfrastructure> {
        return create(p0, p1, p2, p3, p4, p5)
    }

    fun create(
            p0: ResourceBaseResponse,
            p1: CachedServiceResult<ItemIndex>,
            p2: BadgeItem,
            p3 : ExtendedRecordingsList,
            p4 : Bookmarks,
            p5 : VoDInfrastructure
    ): Tuple6<ResourceBaseResponse, CachedServiceResult<ItemIndex>, BadgeItem, ExtendedRecordingsList, Bookmarks, VoDInfrastructure> {
        // Keeps argument order p0 through p5, so consumers read each value by position; reordering
        // parameters silently mismatches their types downstream.
        return Tuple6(p0, p1, p2, p3, p4, p5)
    }
}
