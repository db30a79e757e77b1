/*
 * Builds the Now on TV behaviour for a single item: starting playback or the detail page, feeding
 * the preview panel, and rendering its grid tile. executeActionAsync only launches executeAction
 * on a background coroutine. executeAction logs a playback-start event, then hands a
 * LiveTvDetailPageHandler to FlexActionMapper. observePreviews rebuilds a mini preview whenever
 * cached recordings or recording settings change. createNowOnTvTile returns a bare default tile
 * when the item has no listing.
 */
package app.compose

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import android.content.Context
import app.clientconfig.DcmRepositories
import recording.*
import app.coroutines.launchOnBackground
import app.guestmode.fallbackOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusRegistry
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope as KeyboardFilters
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.text.getString2
import compose.router.RouterComponent
import cts.model.NowOnTVItem
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.LiveTvDetailPageHandler
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.vod.model.tvhs.GridItemType
import tvhs.model.NavigateTVDetailsParameters

/**
 * Evaluates to null and does nothing when the listing or its title is missing, so neither the
 * event nor the handler runs. Otherwise the monitoring event carries the key name and the listing
 * title.
 */
suspend fun NowOnTVItem.executeAction(
    history: RouterComponent<MainRouterIntent>,
    actionKey: KeyCodeConfig,
    intentType: BaseIntentType,
    rootComponent: FocusRegistry,
    context: Context,
    disposeComposable: Observable<Unit>,
    backgroundImage: String?,
    monitoringParams: SystemMonitoringParameter
) = this.listing?.title?.let { s ->
    SystemMonitoringEvents.sendStreamPlaybackStart(
        SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
        SystemMonitoring.StartStreamPlaybackEventContext.NOW_ON_TV,
        additionalData = listOf(actionKey.name, "listing: $s"),
    )
    // The key is resolved with preferPlay set to true. The handler's id and fullGuid both receive
    // the listing guid.
    FlexActionMapper.runHandler(
        ActionType.resolveType(
            actionKey = actionKey,
            preferPlay = true,
        ),
        LiveTvDetailPageHandler(
            rootComponent = rootComponent,
            context = context,
            backgroundImageUrl = backgroundImage,
            data = NavigateTVDetailsParameters(
                id = this.listing?.guid,
                fullGuid = this.listing?.guid
            ),
            history = history,
            intentType = intentType,
            disposeComposable = disposeComposable,
            monitoringParams = monitoringParams
        )
    )
}

/**
 * With the defaults, a call acts like an OK press with Forward navigation and no background image.
 */
fun NowOnTVItem.executeActionAsync(
    history: RouterComponent<MainRouterIntent>,
    actionKey: KeyCodeConfig = KeyCodeConfig.OK_KEY,
    intentType: BaseIntentType = BaseIntentType.Forward,
    rootComponent: FocusRegistry,
    context: Context,
    disposeComposable: Observable<Unit>,
    backgroundImage: String? = null,
    monitoringParams: SystemMonitoringParameter,
) = launchOnBackground {
    // Runs inside the coroutine started by launchOnBackground, so the caller gets that launcher's
    // result without waiting for the action.
    executeAction(
        history,
        actionKey,
        intentType,
        rootComponent,
        context,
        disposeComposable,
        backgroundImage,
        monitoringParams)
}

/**
 * Emits Empty once for an item without a listing. Otherwise combineLatest waits until both sources
 * have emitted, and switchMap drops the previous inner stream on each new pair.
 */
fun NowOnTVItem.observePreviews(context: Context, monitoringParams: SystemMonitoringParameter): Observable<Previews.PreviewState> =
    if (this.listing == null) {
        Observable.just(Previews.PreviewState.Empty)
    } else {
        // Combines the cached recordings with the client settings into pairs
        Observables.combineLatest(
            CacheRepository.getInstance().loadAllRecordings(monitoringParams),
            DcmRepositories.ctsConfigFlow()(monitoringParams).map { it.data.recordingBaseParameters }.distinctUntilChanged()
        ).switchMap { (recordings, clientSettings) ->
            val recording =
                this.listing?.program?.baseGuid?.let { assetId -> recordings.findRecordingByAssetId(assetId) }
            // Each text field falls back to a default string resource when the program value is
            // null.
            val title = this.listing?.program?.titleComplete ?: context.getString2(ResourceIds.defaultTitle)
            // Takes descriptionCorrected first, then longDescriptionCorrected, and only then the
            // default description.
            val description = this.listing?.program?.descriptionCorrected ?: this.listing?.program?.longDescriptionCorrected
            ?: context.getString2(ResourceIds.defaultDescription)
            val channelLogoUrl = this.channel.id
            // Both deletion-warning thresholds come from the client settings, so a settings change
            // re-emits updated metadata.
            val metadata = this.listing?.createMetadata(context, recordings, channel,
                clientSettings.daysToWarnBeforeDeletion, clientSettings.daysToShowIconBeforeDeletion, true)
            val backgroundImage = this.listing?.program?.sceneThumbnail
            // The recording is null when the program has no baseGuid or no cached recording
            // matches it.
            val recordingIndicator = recording.getRecordingIndicatorType(clientSettings.daysToShowIconBeforeDeletion)

            val item = Previews.PreviewState.Mini(
                channelLogoUrl = channelLogoUrl,
                title = title,
                description = description,
                metadata = metadata,
                backgroundImage = backgroundImage,
                recording = recordingIndicator
            )

            // Empty is the preview passed to fallbackOnAnonymousAccess as the alternative stream.
            Observable.just<Previews.PreviewState>(item).fallbackOnAnonymousAccess { Observable.just(Previews.PreviewState.Empty) }
        }
    }

/**
 * Only the tile for an item with a listing gets click, focus and key handlers. The fallback tile
 * keeps just onUpdateRequested.
 */
fun NowOnTVItem.createNowOnTvTile(
    context: Context,
    systemLabel: String?,
    recordingList: ExtendedRecordingsList,
    onClick: () -> Unit = {},
    onAction: (KeyCodeConfig) -> Unit = {},
    onFocusIn: ((FocusComponent) -> Unit)? = null,
    onUpdateRequested: ((FocusComponent) -> Unit)? = null,
): Tiles.TypedTile<*, *> =
    this.listing?.let {
        val recording = recordingList.findRecordingByListingGuid(it.title)
        Tiles.ContentTile(
            extraData = this,
            type = GridItemType.TypeNowOnTV.type,
            id = it.program?.baseGuid,
            text = if (it.program?.wideThumbnailMissing == true) {
                // Text is set only when the wide thumbnail is flagged missing, so a tile with an
                // image shows no text over it.
                it.program?.titleCorrected
                    ?: context.getString2(ResourceIds.defaultTitle)
            } else {
                null
            },
            contentDescription = it.program?.titleCorrected
                ?: context.getString2(ResourceIds.defaultTitle),
            systemLabel = systemLabel ?: promoLabel,
            editorialLabel = this.channel.id,
            defaultBackgroundIcon = DrawableIds.nowOnTvBackground,
            titleIcon = if (recording?.isOngoing == true && recording.isPartOfSeriesRecordingFlag) {
                DrawableIds.ongoingSeriesIcon
            } else {
                if (recording?.isOngoing == true) {
                    DrawableIds.ongoingIcon
                } else {
                    null
                }
            },
            progress = it.progress,
            backgroundImageUrl = it.program?.wideThumbnail,
            onFocusIn = onFocusIn,
            onClick = onClick,
            onUpdateRequested = onUpdateRequested,
        ) {
            // Only the six listed keys reach onAction, via both the key and key-up callbacks. Long
            // presses are ignored.
            KeyboardFilters.KeyWithLongPress(
                filter = KeyFilter(
                    listOf(
                        KeyCodeConfig.PLAY_KEY,
                        KeyCodeConfig.PAUSEPLAY_KEY,
                        KeyCodeConfig.INFO_KEY,
                        KeyCodeConfig.RECORD_KEY,
                        KeyCodeConfig.MTV_PLUS_KEY,
                        KeyCodeConfig.DELETE_KEY,
                    )
                ),
                onKey = { onAction(it.virtualKey) },
                onLongKey = {},
                onKeyUp = { onAction(it.virtualKey) }
            )
        }
    }
        ?: Tiles.ContentTile(
            extraData = this,
            type = GridItemType.TypeNowOnTV.type,
            text = context.getString2(ResourceIds.defaultTitle),
            contentDescription = context.getString2(ResourceIds.defaultTitle),
            onUpdateRequested = onUpdateRequested,
        )
