package de.meldalio.tv.cts.backend

import app.user.FavoriteListData
import app.user.UserChannelData
import feeds.CategoriesData
import feeds.ChannelCollection
import feeds.ChannelStationsFeedResponse
import java.time.ZonedDateTime

internal class ChannelListCombiner(val categoriesData: CategoriesData) {

    fun combine(
        logicalChannels: ChannelStationsFeedResponse,
        userList: UserChannelData,
        favorites: List<FavoriteListData>
    ): ChannelCollection {
        // Favorite timestamps come first, then the user list's; the newest non-null one
        // wins.
        val updated: List<ZonedDateTime?> = favorites.map { it.updated } + userList.updated
        // Null when every timestamp is null (no favorites and no user list, as for a signed-out user).
        val newestUpdated: ZonedDateTime? = updated.filterNotNull().maxOrNull()

        val items = logicalChannels.mergeStations(userList.items, favorites, categoriesData)
            .sortedWith(ItemComparator())

        return ChannelCollection(newestUpdated, items)
    }

}
