/*
 * Turns one fixed triple of channel, user-list and favorites results into a channel collection
 * result for whichever categories it is given, by feeding the triple through mapCombined with a
 * ChannelListCombiner built for those categories.
 */
package de.meldalio.tv.cts.backend

import app.user.FavoriteListData
import app.user.UserChannelData
import meta.info.cache.mapCombined
import feeds.CategoriesData
import feeds.ChannelCollection
import feeds.ChannelStationsFeedResponse
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.CachedServiceResult

internal class CategoryDataMapper(
    private val channelData: Triple<
            CachedServiceResult<ChannelStationsFeedResponse>,
            CachedServiceResult<UserChannelData>,
            CachedServiceResult<List<FavoriteListData>>>
) {

    /**
     * A new ChannelListCombiner is built on each call, so every categories emission is merged
     * against the same channelData.
     */
    fun mapCategories(categoriesData: CategoriesData): Observable<CachedServiceResult<ChannelCollection>> =
        Observable.just(channelData)
            .mapCombined(ChannelListCombiner(categoriesData)::combine)

}
