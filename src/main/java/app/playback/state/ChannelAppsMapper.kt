/*
 * Looks up the channel apps for the bookmark channel's service id; a null channel passes a null
 * id, and a null result becomes an empty list.
 */
package app.playback.state

import io.reactivex.rxjava3.functions.Function
import tvhs.model.ChannelAppMapping
import app.lanes.VoDInfrastructure

class ChannelAppsMapper(private val bookmark: Bookmark) :
    Function<VoDInfrastructure, List<ChannelAppMapping>> {
    override fun apply(it: VoDInfrastructure): List<ChannelAppMapping> =
        it.channelApps.getAppsByServiceId(bookmark.channel?.serviceId).orEmpty()
}
