package epg

import app.storage.AndroidStorage
import de.meldalio.android.compose.storage.ActiveChannelList
import io.reactivex.rxjava3.core.Observable

/**
 * The chosen channel list (all or favourites) as the EPG page model reads and sets it: the
 * storage's activeChannelList and its flow.
 */
internal fun AndroidStorage.getActiveChannelListFlow(): Observable<ActiveChannelList> = activeChannelListFlow

internal fun AndroidStorage.getActiveChannelList(): ActiveChannelList = activeChannelList

internal fun AndroidStorage.setActiveChannelList(list: ActiveChannelList) {
    activeChannelList = list
}
