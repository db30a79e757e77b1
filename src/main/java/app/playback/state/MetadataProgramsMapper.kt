/*
 * For a bookmark with a station, loads today's now-on-TV feed for that station and the model's
 * service type, then hands it to FeedProgramsMapper to cut it down to current and upcoming
 * listings; without a station it emits one empty list.
 */
package app.playback.state

import app.recordings.CacheRepository
import de.meldalio.tv.cts.model.Listing
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.Calendar

class MetadataProgramsMapper(
    private val model: PlayerLtvPageModel
) : Function<Bookmark, Observable<out List<Listing>>> {
    override fun apply(metadata: Bookmark): Observable<out List<Listing>> {
        return metadata.station?.let { station ->
            val dataDay = Calendar.getInstance()
            CacheRepository.loadNowOnTv(station.id, dataDay, model.serviceType)
                .flatMap { FeedProgramsMapper(metadata, station, model).apply(it) }
        } ?: Observable.just(emptyList())
    }
}
