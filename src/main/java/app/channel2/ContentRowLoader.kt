/*
 * Turns recording-sender settings into a stream that pairs now-on-TV items with the full
 * recordings list. Each apply call builds a now-on-TV request from cached sources and a recordings
 * request from cached sources. The settings' promo channel IDs go in as extra genre filters. The
 * two requests are then combined, so each emission carries the latest value of both.
 */
package app.channel2

import app.guestmode.fallbackOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.recordings.loadNowOnTV
import cts.model.NowOnTVItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import recording.ExtendedRecordingsList
import settings.RecordingsSenderSettings

class ContentRowLoader(
    private val includeLive: Boolean,
    private val parameterContext: SystemMonitoringParameter
) : Function<RecordingsSenderSettings, ObservableSource<Pair<List<NowOnTVItem>,
        ExtendedRecordingsList>>> {
    override fun apply(t: RecordingsSenderSettings): ObservableSource<Pair<List<NowOnTVItem>,
            ExtendedRecordingsList>> {
        fun fetchNowOnTV(): Observable<List<NowOnTVItem>> =
            CacheRepository.nowOnTvSource().loadNowOnTV(15, includeLive,
                additionalGenreFilterIds = t.showPromoChannels,
                parameterContext = parameterContext).fallbackOnAnonymousAccess {
                // On anonymous access the now-on-TV part is replaced by a single empty list, so
                // the combined stream can still emit with the recordings alone.
                Observable.just(emptyList<NowOnTVItem>())
            }

        val recordings = CacheRepository.recordingsSource().loadAllRecordings(parameterContext)
        return Observables.combineLatest(fetchNowOnTV(), recordings)
    }
}
