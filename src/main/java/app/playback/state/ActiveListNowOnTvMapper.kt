/*
 * Maps the active channel list to a stream of now-on-TV items, asking for a single tile from the
 * server time, with the favourites filter on only when the list is MY_FAVORITES.
 */
package app.playback.state

import app.recordings.CacheRepository
import app.recordings.loadNowOnTvItems
import cts.model.NowOnTVItem
import de.meldalio.android.compose.storage.ActiveChannelList
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import settings.RecordingsSenderSettings

class ActiveListNowOnTvMapper(
    private val settings: RecordingsSenderSettings,
    private val model: PlayerLtvPageModel
) : Function<ActiveChannelList, ObservableSource<out List<NowOnTVItem>>> {
    override fun apply(activeChannelList: ActiveChannelList): ObservableSource<out List<NowOnTVItem>> {
        // Promo channels follow the settings flag, and the service type is read from the model on
        // each call, not at construction.
        return CacheRepository.getServerTime().loadNowOnTvItems(
            countTiles = 1,
            filterFavorites = activeChannelList == ActiveChannelList.MY_FAVORITES,
            showPromo = settings.showPromoChannels,
            serviceType = model.serviceType
        )
    }
}
