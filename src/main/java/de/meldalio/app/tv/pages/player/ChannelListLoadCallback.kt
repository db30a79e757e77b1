/*
 * Handles each delivered channel list. It publishes the channels to the service, records whether
 * any channel is a favorite, and logs the list size. When the favorites list arrives empty it
 * switches the stored active list to all channels.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.app.tv.pages.player.tag as logTag
import io.reactivex.rxjava3.functions.Consumer
import app.text.getString2
import meta.info.cache.CachedServiceResult
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.caching.MetaInfoUserState
import de.meldalio.util.log.Logger
import feeds.LogicalChannelData

class ChannelListLoadCallback(val service: PlayerLtvService, val list: ActiveChannelList) :
    Consumer<CachedServiceResult<LogicalChannelData>> {
    override fun accept(t: CachedServiceResult<LogicalChannelData>) {
        onChannelListReceived(t)
    }

    fun onChannelListReceived(channelData: CachedServiceResult<LogicalChannelData>) {
        val channelList = channelData.data.channels
        service.logicalChannels.onNext(channelList)
        // Recomputed from every delivered list, so an empty list sets it to false.
        service.activeChannelListHasFavorites = channelList.any { it.isFavorite }

        val tag = PlayerLtvService.logTag
        val log = Logger.logFunction
        if (log != null && Logger.level <= Logger.Level.DEBUG) {
            log(
                tag,
                "ACTIVE CHANNEL LIST: ${service.context.getString2(list.value)}: " +
                    "${channelList.size} channels",
                null,
                null,
                null
            )
        }

        // With user state Unknown, an empty favorites list stays selected; only a known state
        // triggers the switch.
        if (list == ActiveChannelList.MY_FAVORITES
            && channelList.isEmpty()
            && channelData.cacheData.userState != MetaInfoUserState.Unknown
        ) {
            // Only the stored choice changes here; the list already published to logicalChannels
            // stays as received.
            service.androidStorage.activeChannelList = ActiveChannelList.ALL_CHANNELS
            val favoritesTag = PlayerLtvService.logTag
            val favoritesLog = Logger.logFunction
            if (favoritesLog != null && Logger.level <= Logger.Level.DEBUG) {
                favoritesLog(favoritesTag, "MY FAVORITES list is empty, change to ALL CHANNELS list", null, null, null)
            }
        }
    }
}
