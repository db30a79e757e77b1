/*
 * Routes a generic grid item to behaviour for its concrete subtype: each base* extension switches
 * on the item's runtime type with a when expression and forwards to that subtype's own builder for
 * actions, images, titles, tiles and preview data. baseExecuteAction gathers a target link,
 * parameters and partner list into a private ActionData value and hands it, with lane data and a
 * resolved ActionType, to FlexActionMapper. Four item types return their own action result
 * instead. Unmatched subtypes are logged at error level through Logger's sink and get a fallback
 * value: null, an empty tile, PreviewState.Empty or a never-emitting Observable. baseToLaneTile
 * handles person and audio items itself and hands every other type to baseToTile, which in turn
 * sends the option and theme teasers to baseToFunctionalTile.
 */
package app.tv.teaser

import android.content.Context
import app.channel2.ActionContext
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.tv.lanes.getChannelLaneTitle
import cts.model.ExtendedBookmarkIndex
import androidx.compose.ui.graphics.Color
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.AppGridItem
import de.meldalio.tv.vod.model.tvhs.AssetGridItem
import de.meldalio.tv.vod.model.tvhs.AudioGridItem
import de.meldalio.tv.vod.model.tvhs.BroadcastGridItem
import de.meldalio.tv.vod.model.tvhs.ChannelGridItem
import de.meldalio.tv.vod.model.tvhs.GroupGridItem
import de.meldalio.tv.vod.model.tvhs.LastPlayedAssetGridItem
import de.meldalio.tv.vod.model.tvhs.MoreItem
import de.meldalio.tv.vod.model.tvhs.MultiOptionTeaser
import de.meldalio.tv.vod.model.tvhs.PartnerInfos
import de.meldalio.tv.vod.model.tvhs.PersonItem
import de.meldalio.tv.vod.model.tvhs.PersonalizationOptionTeaser
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.tv.vod.model.tvhs.TeaserLink
import de.meldalio.tv.vod.model.tvhs.ThemeChannelTeaser
import de.meldalio.tv.vod.model.tvhs.UnlockPconItem
import de.meldalio.tv.vod.model.tvhs.WhatsHotTeaserGridItem
import de.meldalio.util.log.Logger
import fenvelor.FenveLor
import recording.ExtendedRecordingsList
import tvhs.model.GridItem

/**
 * the baseTo* functions can be used both on GridItems and their child classes
 * but should be in check regarding correct type.
 */
private const val TAG = "GridItem"

/**
 * Resolves and runs the action for this item. Most branches only build an ActionData, and the
 * shared FlexActionMapper call at the end runs it. Its ActionType comes from actionKey, the lane's
 * actionKeyword, the ActionData keyword and preferPlay. MultiOptionTeaser,
 * PersonalizationOptionTeaser, ThemeChannelTeaser and PersonItem return from inside the when, so
 * none of the trailing mapper arguments (background, lane title, partner, selector URL) apply to
 * them.
 */
suspend fun GridItem.baseExecuteAction(
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    backgroundImageUrl: String? = null,
    lane: StructuredGridMetaLane? = null,
    rootComponent: FocusRegistry,
    actionKey: KeyCodeConfig,
    activePartner: String? = null,
    preferPlay: Boolean = false,
    showChannelInfo: Boolean = false,
    publicValueSelectorUrl: String? = null,
    actionContext: ActionContext? = null,
    monitoringParams: SystemMonitoringParameter
): ActionResult {

    // The when yields the ActionData for the final mapper call; branches that contain a return
    // leave the function here and never reach that call.
    val actionData = when (this) {
        is AudioGridItem -> {
            // The first partner entry supplies the action link (its launch URL), and the remaining
            // entries go out as partnerInfos. For three entries, entry one is the action and entries
            // two and three are the partners. An empty list gives a null first entry, so the
            // action falls back to the details link and partnerInfos becomes an empty list.
            val link = partnerInfos.firstOrNull()
            ActionData(
                action = link?.launchUrl?.href ?: details?.href,
                partnerInfos = partnerInfos.drop(1)
            )
        }

        is AppGridItem -> {
            // details.action takes precedence over details.href, the same rule most branches below
            // use; if both are null, a null action is passed to the mapper. Only app, channel and
            // teaser grid items copy the actionContext parameter into ActionData, so for every
            // other type the mapper receives a null actionContext.
            ActionData(
                action = details?.action ?: details?.href,
                parameters = details?.parameters,
                actionContext = actionContext
            )
        }

        is AssetGridItem -> {
            // A player link marks the asset as PIN protected. That link is used only when the
            // key, lane hint and preferPlay resolve to Play. Any other resolved type, or a missing
            // player link, opens the details target instead.
            val pinProtected = playerLink?.href != null
            // Because of the && short-circuit, resolveType is evaluated here only for items that
            // have a player link.
            if (pinProtected && ActionType.resolveType(actionKey, lane?.actionKeyword, preferPlay = preferPlay) == ActionType.Play) {
                ActionData(
                    action = playerLink?.href,
                    parameters = playerLink?.parameters,
                    partnerInfos = partnerInfos,
                )
            } else {
                // partnerInfos are passed unchanged in both branches, unlike AudioGridItem, which
                // drops its first entry.
                ActionData(
                    action = details?.action ?: details?.href,
                    parameters = details?.parameters,
                    partnerInfos = partnerInfos,
                )
            }
        }

        is BroadcastGridItem -> {
            // Broadcast items carry neither partners nor an actionContext; the ActionData defaults
            // leave both null.
            ActionData(
                action = details?.action ?: details?.href,
                parameters = details?.parameters,
            )
        }

        is ChannelGridItem -> {
            ActionData(
                action = details?.action ?: details?.href,
                parameters = details?.parameters,
                actionContext = actionContext
            )
        }

        is GroupGridItem -> {
            // Group items navigate through groupContentLink instead of details, with the same
            // action-over-href precedence.
            ActionData(
                action = groupContentLink?.action ?: groupContentLink?.href,
                parameters = groupContentLink?.parameters,
            )
        }

        is MoreItem -> ActionData(action = link?.action ?: link?.href, parameters = link?.parameters)

        is LastPlayedAssetGridItem -> {
            // The rule matches AssetGridItem, but it reads the player resume link. The non-Play path
            // uses the details link's href only, never its action.
            val pinProtected = playerResume?.href != null
            if (pinProtected && ActionType.resolveType(actionKey, lane?.actionKeyword, preferPlay = preferPlay) == ActionType.Play) {
                ActionData(
                    action = playerResume?.href,
                    parameters = playerResume?.parameters,
                    partnerInfos = partnerInfos,
                )
            } else {
                ActionData(
                    action = details?.href,
                    parameters = details?.parameters,
                    partnerInfos = partnerInfos,
                )
            }
        }

        is MultiOptionTeaser -> {
            // The teaser's own executeAction (its options dialog). The lane, key, partner and router
            // inputs are not forwarded, so they have no effect for this type. The early return
            // also skips FlexActionMapper.executeAction below.
            return executeAction(
                context = context,
                rootComponent = rootComponent,
                disposeComposable = io.reactivex.rxjava3.core.Observable.never<Unit>(),
                monitoringParams = monitoringParams
            )
        }

        is PersonalizationOptionTeaser -> {
            // As with MultiOptionTeaser, the item's own executeAction runs and the mapper call is
            // skipped. Passing Observable.never() means the dispose signal handed over from here
            // never emits.
            return executeAction(
                context = context,
                rootComponent = rootComponent,
                disposeComposable = io.reactivex.rxjava3.core.Observable.never<Unit>(),
                monitoringParams = monitoringParams
            )
        }

        is PersonItem -> {
            // resolveActionForTile receives the router, lane, key and preferPlay, unlike the
            // option teasers. Its result is still returned directly, skipping the mapper and its
            // background, partner and lane-title arguments.
            return resolveActionForTile(
                history = history,
                lane = lane,
                context = context,
                rootComponent = rootComponent,
                disposeComposable = io.reactivex.rxjava3.core.Observable.never(),
                actionKey = actionKey,
                preferPlay = preferPlay,
                monitoringParams = monitoringParams
            )
        }

        is TeaserGridItem -> {
            // keyword repeats the action string so that resolveType also receives the teaser's own
            // link. This is the only branch that sets keyword, so every other type reaches
            // resolveType with a null keyword.
            ActionData(
                action = details?.action ?: details?.href,
                parameters = details?.parameters,
                keyword = details?.action ?: details?.href,
                showChannelInfo = showChannelInfo,
                actionContext = actionContext
            )
        }

        is ThemeChannelTeaser -> {
            // Only monitoringParams reaches this executeAction; context, router, focus registry
            // and key are not passed.
            return executeAction(monitoringParams)
        }

        is WhatsHotTeaserGridItem -> {
            ActionData(
                action = details?.action ?: details?.href,
                parameters = details?.parameters
            )
        }

        else -> {
            // Logger.sink is read once into a local, so the null check and the call use the same
            // value. The message string is built only when a sink exists and the configured level
            // lets ERROR through.
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseExecuteAction: unhandled IGridItem Type $type - $this", null, null, null)
            }
            // An empty ActionData sends a null action, null parameters and null partners to the
            // mapper, and resolveType then sees no keyword.
            ActionData()
        }
    }

    // backgroundImageUrl falls back to baseGetImage(), which can itself be null, for example for
    // UnlockPconItem or any unhandled type. publicValueSelectorUrl prefers the lane's
    // getChannelLaneTitle(); the argument is used only when lane is null or that call yields null.
    return FlexActionMapper.executeAction(
        action = actionData.action,
        parameter = actionData.parameters,
        partnerInfos = actionData.partnerInfos,
        activePartner = activePartner,
        backgroundImageUrl = backgroundImageUrl ?: baseGetImage(),
        laneTitle = lane?.title,
        publicValueSelectorUrl = lane?.getChannelLaneTitle() ?: publicValueSelectorUrl,
        context = context,
        history = history,
        rootComponent = rootComponent,
        actionContext = actionData.actionContext,
        monitoringParams = monitoringParams,
        actionType = ActionType.resolveType(
            actionKey = actionKey,
            laneAction = lane?.actionKeyword,
            keyword = actionData.keyword,
            preferPlay = preferPlay
        ),
    )
}

/**
 * Picks a per-type image string; baseExecuteAction uses it as the default background.
 * UnlockPconItem returns null without logging, while every other unlisted type logs before
 * returning null.
 */
fun GridItem.baseGetImage(): String? {
    return when (this) {
        is AssetGridItem -> backgroundImageLogo()
        is AudioGridItem -> providerName(this)
        is BroadcastGridItem -> getPosterId()
        is TeaserGridItem -> getLogoUrl()
        is WhatsHotTeaserGridItem -> getImageUrl()
        is AppGridItem -> resolveDescription()
        is ChannelGridItem -> getImageUrl()
        is UnlockPconItem -> null
        else -> {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseGetImage: unhandled IGridItem Type $type - $this", null, null, null)
            }
            null
        }
    }
}

/**
 * Only asset and teaser items yield a title here: AssetGridItem reads its title property and
 * TeaserGridItem calls getTitle(). Every other type, including audio, channel and broadcast items,
 * is logged and returns null.
 */
fun GridItem.baseGetTitle(): String? {
    return when (this) {
        is AssetGridItem -> title
        is TeaserGridItem -> getTitle()
        else -> {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseGetTitle: unhandled IGridItem Type $type - $this", null, null, null)
            }
            null
        }
    }
}

/**
 * Builds a tile for audio lanes from three types. onAction reaches only the AudioGridItem builder;
 * app and teaser items get just the click, focus and update callbacks. Any other type is logged
 * and yields null, so the caller receives no tile for it.
 */
fun GridItem.baseToAudioTile(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
): Tiles.AudioTile<out GridItem>? {
    return when (this) {
        is AppGridItem -> {
            toSimpleTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
            )
        }

        is AudioGridItem -> {
            buildTile(
                item = this,
                context = context,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
            )
        }

        is TeaserGridItem -> {
            toTeaserTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
            )
        }

        else -> {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseToAudioTile: unhandled IGridItem Type $type - $this", null, null, null)
            }
            null
        }
    }
}

/**
 * All callbacks are optional and default to null. subscribedItems reaches the option and theme
 * teasers but not TeaserGridItem, which gets defaultActionForTeaser instead. Unlike
 * baseToAudioTile, an unhandled type still yields a non-null tile.
 */
fun GridItem.baseToFunctionalTile(
    onClick: ((GridItem) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
    subscribedItems: List<String> = emptyList(),
    defaultActionForTeaser: ActionKeywords? = null
): Tiles.FunctionalTile<out GridItem> {
    return when (this) {
        is TeaserGridItem -> {
            toActionTeaserTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
                defaultActionForTeaser = defaultActionForTeaser,
            )
        }
        is MultiOptionTeaser -> {
            createTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
                subscribedItems = subscribedItems
            )
        }
        is PersonalizationOptionTeaser -> {
            toTileData(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
                subscribedItems = subscribedItems
            )
        }

        is ThemeChannelTeaser -> {
            toTileData(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
                subscribedItems = subscribedItems
            )
        }

        else -> {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseToFunctionalTile: unhandled IGridItem Type $type - $this", null, null, null)
            }
            // The fallback tile carries the item as extraData with an empty title and description.
            // Each lambda forwards this item to the matching callback and does nothing when that
            // callback is null. The labeled this@baseToFunctionalTile names the grid item
            // explicitly.
            Tiles.FunctionalTile(
                extraData = this,
                title = "",
                contentDescription = "",
                onFocusIn = {
                    onFocusIn?.invoke(this@baseToFunctionalTile)
                },
                onClick = {
                    onClick?.invoke(this@baseToFunctionalTile)
                },
                onUpdateRequested = {
                    onUpdateRequested?.invoke(this@baseToFunctionalTile)
                }
            )
        }
    }
}

/**
 * Focusable variant for the option and theme teasers only. Unlike baseToFunctionalTile it takes
 * onFocusOut and no update callback, and it returns null instead of a placeholder tile for every
 * other type, TeaserGridItem included.
 */
fun GridItem.baseToFenveLorTile(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onFocusOut: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): FenveLor.FenveLorTile<out GridItem>? {
    return when (this) {
        is MultiOptionTeaser -> {
            createFocusableTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onFocusOut = onFocusOut,
                subscribedItems = subscribedItems
            )
        }
        is PersonalizationOptionTeaser -> {
            toFocusableTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onFocusOut = onFocusOut,
                subscribedItems = subscribedItems
            )
        }
        is ThemeChannelTeaser -> {
            toFocusableTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onFocusOut = onFocusOut,
                subscribedItems = subscribedItems
            )
        }
        else -> {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseToFenveLorTile: unhandled IGridItem Type $type - $this", null, null, null)
            }
            null
        }
    }
}

/**
 * Returns a stream of preview states for the item's type. activePartner reaches only
 * AssetGridItem, and monitoringParams only asset, broadcast, channel and what's-hot items. The
 * fallback Observable.never() neither emits nor completes, so a subscriber gets no preview and no
 * completion for an unhandled type.
 */
fun GridItem.baseToPreviewDataLane(
    context: Context,
    activePartner: String? = null,
    monitoringParams: SystemMonitoringParameter,
): io.reactivex.rxjava3.core.Observable<out Previews.PreviewState> {
    return when (this) {
        is AppGridItem -> toPreviewModel(context)
        is AssetGridItem -> mapToPreviews(context, activePartner, monitoringParams = monitoringParams)
        is AudioGridItem -> buildPreview(this, context)
        is BroadcastGridItem -> toPreviewStream(context, monitoringParams)
        is ChannelGridItem -> buildTeaserPreview(context, monitoringParams)
        is GroupGridItem -> buildPreview(context)
        is MultiOptionTeaser -> createPreview(context)
        is PersonalizationOptionTeaser -> toPreviewData(context)
        is PersonItem -> toPreviewObservable(context)
        is TeaserGridItem -> toStagePreview(context)
        is ThemeChannelTeaser -> toPreviewData(context)
        is UnlockPconItem -> toPreview(context)
        is WhatsHotTeaserGridItem -> createPreview(context, monitoringParams)
        else -> {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseToPreviewDataLane: unhandled IGridItem Type $type - $this", null, null, null)
            }
            io.reactivex.rxjava3.core.Observable.never<Previews.PreviewState>()
        }
    }
}

/**
 * Lane-level entry point: person and audio items use their own tile builders here, and all other
 * types go to baseToTile. activePartner is not a parameter of this function, so baseToTile's
 * default of null applies and asset tiles built through this path get a null partner.
 */
fun GridItem.baseToLaneTile(
    context: Context,
    topNumber: Int? = null,
    recordingList: ExtendedRecordingsList,
    bookmarks: ExtendedBookmarkIndex,
    infrastructure: VoDInfrastructure,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
    subscribedItems: List<String> = emptyList(),
    subAssetTitle: Boolean = false
): Tiles.BaseTile<*, *> {

    return when (this) {
        is PersonItem -> {
            // The person's own tile: only the click, action, focus and update callbacks reach it.
            createTile(
                context = context,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
            )
        }
        is AudioGridItem -> buildTile(
            item = this,
            context = context,
            onClick = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            onUpdateRequested = onUpdateRequested
        )
        else -> baseToTile(
            context,
            topNumber = topNumber,
            recordingList = recordingList,
            bookmarks = bookmarks,
            infrastructure = infrastructure,
            onClick = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            onUpdateRequested = onUpdateRequested,
            subscribedItems = subscribedItems,
            subAssetTitle = subAssetTitle,
        )
    }
}

/**
 * Suspending builder for a single stage preview. Asset and broadcast items ignore
 * monitoringParams, while teaser grid items and teaser links receive it. Unhandled types are
 * logged and yield PreviewState.Empty, a plain value rather than the never-emitting stream
 * baseToPreviewDataLane returns.
 */
suspend fun GridItem.baseToStagePreviewData(
    telemetry: Telemetry?,
    context: Context,
    onSelection: ((String?, Behavior, Color?) -> Unit)?,
    onClick: ((GridItem) -> Unit)?,
    monitoringParams: SystemMonitoringParameter
): Previews.PreviewState {
    return when (this) {
        is AssetGridItem -> toPreviewItem(telemetry, context, onSelection, onClick)
        is BroadcastGridItem -> toPreviewItem(telemetry, context, onSelection, onClick)
        is TeaserGridItem -> toStagePreviewData(telemetry, context, onSelection, onClick, monitoringParams)
        is TeaserLink -> toStagePreviewData(telemetry, context, onSelection, onClick, monitoringParams)
        else -> {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseToStagePreviewData: unhandled IGridItem Type $type - $this", null, null, null)
            }
            Previews.PreviewState.Empty
        }
    }
}

/**
 * Main tile dispatcher. Each argument reaches only the builders that accept it: recordingList goes
 * only to broadcast and what's-hot items, bookmarks and infrastructure only to assets, and
 * topNumber to assets and broadcasts.
 */
fun GridItem.baseToTile(
    context: Context,
    topNumber: Int? = null,
    recordingList: ExtendedRecordingsList,
    infrastructure: VoDInfrastructure,
    bookmarks: ExtendedBookmarkIndex,
    activePartner: String? = null,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
    subscribedItems: List<String> = emptyList(),
    subAssetTitle: Boolean = false,
): Tiles.TypedTile<out Any, out GridItem> {

    return when (this) {
        is AppGridItem -> {
            toDetailedTile(
                context = context,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested
            )
        }
        is AssetGridItem -> {
            // Blank partner ids become null. For example, null, an empty string or spaces all give
            // pcon = null, and any non-blank value is passed on unchanged.
            val pcon = activePartner.takeIf { !it.isNullOrBlank() }
            toTile(
                context = context,
                topNumber = topNumber,
                infrastructure = infrastructure,
                subAssetTitle = subAssetTitle,
                activePartner = pcon,
                bookmarks = bookmarks,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested
            )
        }
        is AudioGridItem -> {
            // On this path audio items use the carousel builder, whereas baseToLaneTile and
            // baseToAudioTile use buildTile.
            buildCarouselTile(
                item = this,
                context = context,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
            )
        }
        is BroadcastGridItem -> {
            toTile(
                context = context,
                topNumber = topNumber,
                recordingList = recordingList,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested
            )
        }
        is ChannelGridItem -> {
            buildTeaserTile(
                context = context,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested
            )
        }
        is GroupGridItem -> {
            buildTile(
                context = context,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
            )
        }
        is TeaserGridItem -> {
            toTile(
                context = context,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
            )
        }
        is ThemeChannelTeaser -> {
            // Theme, multi-option and personalization teasers reuse baseToFunctionalTile, which
            // takes neither context nor onAction; the resulting FunctionalTile satisfies this
            // function's TypedTile return type.
            baseToFunctionalTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
                subscribedItems = subscribedItems
            )
        }
        is MultiOptionTeaser -> {
            baseToFunctionalTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
                subscribedItems = subscribedItems
            )
        }
        is PersonalizationOptionTeaser -> {
            baseToFunctionalTile(
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
                subscribedItems = subscribedItems
            )
        }
        is UnlockPconItem -> {
            // The unlock item receives no onAction and no recording, bookmark or infrastructure
            // data.
            toTile(
                context = context,
                onClick = onClick,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested,
            )
        }
        is WhatsHotTeaserGridItem -> {
            createTile(
                context = context,
                recordingList = recordingList,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = onFocusIn,
                onUpdateRequested = onUpdateRequested
            )
        }
        else -> {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.ERROR) {
                sink(TAG, "baseToTile: unhandled IGridItem Type $type - $this", null, null, null)
            }
            // Placeholder with the same shape as the functional fallback, but as a ContentTile
            // with empty text. The caller still gets a non-null tile that forwards focus, click
            // and update events for this item.
            Tiles.ContentTile(
                extraData = this,
                text = "",
                contentDescription = "",
                onFocusIn = {
                    onFocusIn?.invoke(this@baseToTile)
                },
                onClick = {
                    onClick?.invoke(this@baseToTile)
                },
                onUpdateRequested = {
                    onUpdateRequested?.invoke(this@baseToTile)
                }
            )
        }
    }
}

/**
 * Carries data from the when branches to the FlexActionMapper call in baseExecuteAction. Every
 * field defaults to null or false, so each branch sets only what its type provides. action is the
 * target link string and parameters its accompanying parameter string, both passed to the mapper
 * as-is, and keyword is passed to resolveType.
 */
private data class ActionData(
    val action: String? = null,
    val parameters: String? = null,
    val partnerInfos: List<PartnerInfos>? = null,
    val keyword: String? = null,
    val showChannelInfo: Boolean = false,
    val actionContext: ActionContext? = null
)
