package app.detail.ltv

import feeds.LogicalChannelData
import app.config3.VodConfiguration
import config.buildUrl
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.tv.vod.model.tvhs.PersonItem
import extensions.findMatchingSeries
import app.lanes.VoDInfrastructure
import launcher.launchCoroutine
import app.tv.teaser.DetailMapper
import mapping.executeAction
import mapping.initials
import mapping.resolveActionForTile
import app.notification.NotificationModel
import app.notification.NotificationService
import recording.ExtendedRecordingsList
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import res.R
import responses.TypedResponse
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult
import tvhs.model.BroadcastButtons
import tvhs.model.BroadcastFunctionsResponse
import tiles.GridItem
import app.tuple.Tuple5
import io.reactivex.functions.Function
import io.reactivex.functions.Function5
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlinx.coroutines.CoroutineScope
import java.util.Comparator

class DetailPageLTVModel {

    /**
     * Unwraps the cached result, keeping only its data.
     */
    private object ValueExtractor : Function<CachedServiceResult<LogicalChannelData>, LogicalChannelData> {
        override fun apply(it: CachedServiceResult<LogicalChannelData>): LogicalChannelData = it.data
    }

    /**
     * Argument order fixes tuple order: p0 to p4 become the first to fifth elements.
     */
    private object FiveTupleCombiner :
        Function5<TypedResponse, ExtendedRecordingsList, VoDInfrastructure, LogicalChannelData, VodConfiguration, Tuple5<TypedResponse, ExtendedRecordingsList, VoDInfrastructure, LogicalChannelData, VodConfiguration>> {
        override fun apply(
            p0: TypedResponse,
            p1: ExtendedRecordingsList,
            p2: VoDInfrastructure,
            p3: LogicalChannelData,
            p4: VodConfiguration
        ): Tuple5<TypedResponse, ExtendedRecordingsList, VoDInfrastructure, LogicalChannelData, VodConfiguration> {
            return Tuple5(p0, p1, p2, p3, p4)
        }
    }

    private class PlaybackLookupMapper(
        private val config: VodConfiguration,
        private val recording: SingleRecordingItem?,
        private val channelData: LogicalChannelData,
        private val model: DetailPageLTVModel
    ) : Function<TypedResponse, ObservableSource<out Pair<BroadcastButtons?, Boolean>>> {
        override fun apply(data: TypedResponse): ObservableSource<out Pair<BroadcastButtons?, Boolean>> {
            // A functions response already carries buttons and the recording flag, so only other
            // response types trigger the second lookup.
            return when (data) {
                is BroadcastFunctionsResponse -> Observable.just<Pair<BroadcastButtons?, Boolean>>(
                    Pair(
                        data.buttons,
                        data.recordingAllowed
                    )
                )

                else -> {
                    // Without a lookup URL the page falls back to no buttons and no playback
                    var result: Observable<Pair<BroadcastButtons?, Boolean>>? = null
                    config.homeUrl?.let { base ->
                        val gracenoteId = recording?.program?.gracenoteId
                        val stationId = recording?.listing?.stationId
                        val channelRow = channelData.findByStationId(stationId)
                        val url = base.buildUrl(
                            gracenoteId, channelRow?.serviceId
                        )
                        // buildUrl may return null; result then stays null and the fallback pair
                        // is used.
                        if (url != null) {
                            // If the lookup emits nothing, defaultIfEmpty still yields (null,
                            // false), so downstream always receives one pair.
                            result = ApplicationClientVod.ConfigIdUrlMapper(
                                url, monitoringParams = model.monitoringParams
                            ).map(PlaybackFlagFilter).defaultIfEmpty(
                                Pair<BroadcastButtons?, Boolean>(
                                    null,
                                    false
                                )
                            )
                        }
                    }

                    result
                        ?: Observable.just<Pair<BroadcastButtons?, Boolean>>(
                                Pair<BroadcastButtons?, Boolean>(
                                    null,
                                    false
                                )
                            )
                }
            }
        }
    }

    private object PlaybackFlagFilter :
        Function<ServiceResult<TypedResponse>, Pair<BroadcastButtons?, Boolean>> {
        /**
         * Any successful lookup reports playback as allowed, even when its payload is not a
         * BroadcastFunctionsResponse; in that case the buttons are null.
         */
        override fun apply(it: ServiceResult<TypedResponse>): Pair<BroadcastButtons?, Boolean> {
            val b = it.serviceData as? BroadcastFunctionsResponse
            return Pair(b?.buttons, true)
        }
    }

    private class RecordingItemMapper(
        private val details: BroadcastDetailsResponse?,
        private val recordingList: ExtendedRecordingsList,
        private val recording: SingleRecordingItem?,
        private val infrastructure: VoDInfrastructure
    ) :
            Function<Pair<BroadcastButtons?, Boolean>, LTVDetailPageData> {
        override fun apply(o: Pair<BroadcastButtons?, Boolean>): LTVDetailPageData {
            val buttons = o.first
            val allowed = o.second
            // Broadcast details take precedence for finding the series recording; only without
            // them is the recording matched directly. With neither, the series is null.
            val seriesRecording = if (details != null) DetailMapper.findSeriesRecording(
                details.content.broadcast, recordingList
            ) else recording?.let { it.findMatchingSeries(recordingList) }
            return LTVDetailPageData(
                details,
                allowed,
                buttons,
                recording,
                seriesRecording,
                infrastructure
            )
        }
    }

    private class RecordingItemConsumer(private val model: DetailPageLTVModel) :
        (GridItem) -> Unit {
        override fun invoke(item: GridItem) {
            // Items that are not PersonItem are ignored.
            if (item is PersonItem) launchCoroutine {
                RecordingAddCoroutine(
                    item, model
                ).run(this)
            }
        }
    }

    private class RecordingAddCoroutine(
        private val recording: GridItem, private val model: DetailPageLTVModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            // A non-person item throws ClassCastException here; RecordingItemConsumer checks the
            // type before constructing this.
            val person = recording as PersonItem
            person.resolveActionForTile(
                model.router.navigator(),
                context = model.context,
                focusRegistry = model.focusRegistry,
                events = model.pageEvents,
                monitoringParams = model.monitoringParams
            )
        }
    }

    private class PreviewItemConsumer(private val model: DetailPageLTVModel) :
        (GridItem) -> Unit {
        override fun invoke(item: GridItem) {
            if (item is PersonItem) {
                // The title falls back to an empty string without initials; the description
                // prefers linkUrl, then displayName, then an empty string.
                model.previewsSubject.onNext(item.let {
                    Previews.PreviewItem.Person(
                            previewItemTitle = initials(it) ?: "",
                            previewItemDescription = it.linkUrl ?: it.displayName ?: "",
                        )
                    }
                )
            }
        }
    }

    private class OkKeyConsumer(private val model: DetailPageLTVModel) :
        (GridItem) -> Unit {
        /**
         * Unlike the person consumers, this runs the action for every item type.
         */
        override fun invoke(item: GridItem) {
            launchCoroutine { OkKeyCoroutine(model, item).run(this) }
        }
    }

    private class OkKeyCoroutine(
        private val model: DetailPageLTVModel, private val recording: GridItem
    ) {
        /**
         * Always acts as the OK key, whatever key was pressed.
         */
        suspend fun run(scope: CoroutineScope) = recording.executeAction(model.context, model.router.navigator(), focusRegistry = model.focusRegistry, keyCodeConfig = KeyCodeConfig.OK_KEY, monitoringParams = model.monitoringParams)
    }

    private class KeyEventConsumer(private val model: DetailPageLTVModel) :
        (GridItem, KeyCodeConfig) -> Unit {
        override fun invoke(item: GridItem, key: KeyCodeConfig) {
            launchCoroutine { KeyEventCoroutine(model, item, key).run(this) }
        }
    }

    private class KeyEventCoroutine(
        private val model: DetailPageLTVModel, private val recording: GridItem, private val key: KeyCodeConfig
    ) {
        /**
         * Passes the received key through, so the action can differ by key.
         */
        suspend fun run(scope: CoroutineScope) = recording.executeAction(model.context, model.router.navigator(), focusRegistry = model.focusRegistry, keyCodeConfig = key, monitoringParams = model.monitoringParams)
    }

    private class ItemSelectCoroutine(
        private val model: DetailPageLTVModel, private val recording: GridItem
    ) {
        suspend fun run(scope: CoroutineScope) = recording.executeAction(model.context, model.router.navigator(), focusRegistry = model.focusRegistry, keyCodeConfig = KeyCodeConfig.OK_KEY, monitoringParams = model.monitoringParams)
    }

    private object ResultValueExtractor :
        Function<ServiceResult<TypedResponse>, TypedResponse> {
        /**
         * Drops the ServiceResult wrapper and keeps only the payload.
         */
        override fun apply(it: ServiceResult<TypedResponse>): TypedResponse {
            return it.serviceData
        }
    }

    class ItemComparator : Comparator<SingleRecordingItem> {
        /**
         * Orders by startTime ascending; if startTime is null, compareValues ranks it before any
         * non-null time.
         */
        override fun compare(o: SingleRecordingItem, o1: SingleRecordingItem): Int {
            return compareValues(o.startTime, o1.startTime)
        }
    }

    private class DetailLoadCoroutine(
        private val broadcast: BroadcastDetailsResponse?,
        private val model: DetailPageLTVModel,
        private val buttons: BroadcastButtons?,
        private val allowed: Boolean,
        private val recording: SingleRecordingItem?,
        private val series: ExtendedSeriesRecordingItem?
    ) {
        suspend fun run(scope: CoroutineScope) {
            // Broadcast details win over a recording; with neither, the page reports an error and
            // navigates back.
            when {
                broadcast != null -> model.loadDetailPage(
                    broadcast.content,
                    buttons ?: BroadcastButtons(),
                    allowed,
                    recording,
                    series,
                    params = model.monitoringParams
                )

                recording != null -> model.loadRecording(recording, series, buttons, params = model.monitoringParams)
                else -> {
                    // Nothing to show: report the error and leave the page
                    val message = model.context.getString(if ((model.router.current().intent as DetailPageLTVIntent).id == null) R.string.nova_notification_error_broadcast_details else R.string.nova_notification_error_recording_details)
                    // The message above is the broadcast-details error when the intent has no id,
                    // otherwise the recording-details error. This assumes the current route holds
                    // a DetailPageLTVIntent, or the cast throws. The returned Disposable is not
                    // kept.
                    NotificationService.observe(model.focusRegistry).notify(
                        NotificationModel(message, NotificationType.Info)
                    ).subscribe()
                    model.router.navigator().navigate(intentType = BaseIntentType.Backward)
                }
            }
            // Stays false only while nothing was loaded for a restored page without content
            model.backgroundImage.value = !(!model.backgroundImage.value && model.router.current()
                .isRestored && model.pageState.value.previews.isEmpty() && model.pageState.value.recordings.isEmpty())
        }
    }

}
