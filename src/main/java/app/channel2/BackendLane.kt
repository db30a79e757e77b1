/*
 * Turns a backend lane description (a LaneItem holding lane metadata and a loaded lane response)
 * into a FenveLor.LaneItem of UI tiles. convertLane is the entry point. It first swaps an empty
 * lane without buttons for its fallback lane, then hands off to one of four builders: the action
 * path, the continue-watching path, the nested-items audio path, or the generic content path.
 * Every builder wires the caller's onClick, onFocus and onUpdateRequested callbacks with the lane
 * metadata, a LaneIndex built from lane.index and the lane background image href. The action,
 * continue-watching and generic paths also place technical tiles before or after the content tiles
 * according to their position. Rx observables are bridged into coroutines with awaitFirst, so each
 * conversion suspends until the first emission of every stream it needs.
 */
package app.channel2

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import app.clientconfig.DcmRepositories
import app.clientconfig.getInteractionByID
import app.codeid.CodeID
import app.home.HomePageModel
import app.lane.resourceUrl
import app.lanes.LaneItem
import app.lanes.getTag
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.recordings.createNoOpListener
import app.recordings.observeRecordingProgress
import app.rx.extensions.awaitFirst
import app.text.getString2
import app.tv.lanes.getAudioTiles
import app.tv.lanes.getContentTiles
import app.tv.lanes.hasNestedItems
import app.tv.lanes.isChannelChoiceItem
import app.tv.teaser.toActionTeaserTile
import app.tv.teaser.toFunctionalTile
import app.tv.teaser.toTeaserTile
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.LaneTypes
import de.meldalio.systemmonitoring.reportOnError
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.LaneType
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.FallbackLaneResponse
import de.meldalio.tv.vod.model.tvhs.LaneKeywords
import de.meldalio.tv.vod.model.tvhs.OutputTechnicalTilePosition
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.util.log.Logger
import util.nullIfEmpty
import fenvelor.FenveLor
import recording.ExtendedRecordingsList
import settings.SettingsStore
import tvhs.model.HasGridItems
import tvhs.model.combinedMonitoringStrings
import tvhs.model.findLaneKeywords
import vod.output.EmptyResponse
import vod.output.Link
import java.util.concurrent.TimeUnit

/**
 * Log tag used only by the unhandled-lane-type warning in convertLaneByType.
 */
private val TAG = LaneItem.getTag()

/**
 * Maps a lane type, plus an optional lane keyword, to the LaneTypes value used for monitoring. A
 * null receiver, or any type not listed, yields UnstructuredGridLane. Only convertLaneByAction
 * passes a real keyword; the other callers pass null, so a TypeSpecial lane converted there always
 * ends up as UnstructuredGridLane.
 */
fun LaneType?.toLaneTypes(action: LaneKeywords?): LaneTypes {

    return when (this) {
        LaneType.TypeMyMovies -> LaneTypes.MyMoviesLane
        LaneType.TypeWatchlist -> LaneTypes.WatchlistLane
        // Special lanes are told apart only by their keyword. For example, TypeSpecial with
        // MY_RECORDINGS_LOCAL gives MyRecordingsLane, while TypeSpecial with a null or unrelated
        // keyword gives UnstructuredGridLane.
        LaneType.TypeSpecial -> {
            when (action) {
                LaneKeywords.PLANNED_RECORDINGS_CLOUD,
                LaneKeywords.PLANNED_RECORDINGS_LOCAL -> LaneTypes.PlannedRecordingsLane

                LaneKeywords.MY_RECORDINGS_CLOUD,
                LaneKeywords.MY_RECORDINGS_LOCAL -> LaneTypes.MyRecordingsLane

                else -> LaneTypes.UnstructuredGridLane
            }
        }

        LaneType.TypeContinueWatching -> LaneTypes.ContinueWatchingLane
        else -> LaneTypes.UnstructuredGridLane
    }
}

/**
 * Builds audio tiles from the lane response; a null response gives an empty list. Plain clicks
 * report OK_KEY and key clicks report the pressed key, both without an ActionContext. Focus and
 * update events carry the lane index and background href so the caller can tell which lane they
 * came from.
 */
private fun createLaneTiles(
    lane: LaneItem,
    context: Context,
    onClick: (Any?, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onUpdateRequested: (Any?, LaneItem.LaneIndex, String?) -> Unit,
): List<Tiles.BaseTile<*, *>> {
    return lane.laneResponse?.let { response ->
        getAudioTiles(
            response,
            context,
            onClick = { item ->
                onClick(
                    item,
                    lane.laneData,
                    KeyCodeConfig.OK_KEY,
                    null
                )
            },
            onClickWithKey = { item, keyCode ->
                onClick(
                    item,
                    lane.laneData,
                    keyCode,
                    null
                )
            },
            onFocus = { item -> onFocus(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
            onUpdateRequested = { item -> onUpdateRequested(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
        )
    } ?: emptyList()
}

suspend fun convertLane(
    lane: LaneItem,
    context: Context,
    storage: SettingsStore,
    onlyFavorites: Boolean,
    onClick: (Any?, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onUpdateRequested: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    sysMonParam: SystemMonitoringParameter
): FenveLor.LaneItem<out Tiles.BaseTile<*, *>> {
    // Computed from the lane passed in. When a fallback lane is used, the recursive call below
    // computes it again for the fallback lane data.
    val hasAction = !lane.laneData.laneContentLink?.action.isNullOrBlank()
    // An empty lane without buttons is replaced by its fallback lane, if there is one
    if (lane.laneResponse is EmptyResponse) {
        // An empty lane that has buttons is not replaced; it falls through to the dispatch below
        // with EmptyResponse still set.
        if (lane.laneData.buttons.isNullOrEmpty()) {
            // If there is no fallback info or href, the elvis branch returns an empty placeholder
            // lane whose numItems is flexId, or -1 when flexId is absent.
            lane.laneData.fallbackLaneInfo?.href?.let { href ->
                return ApplicationClientVod.loadLane(href, sysMonParam = sysMonParam)
                    .switchMap { response ->
                        when (val data = response.data) {
                            is FallbackLaneResponse -> {
                                // The fallback needs two loads. The first returns a
                                // FallbackLaneResponse carrying the replacement lane metadata and
                                // a link to its content, and the second fetches that content. Any
                                // other response type, or a missing link, produces (null, null),
                                // which ends in the empty placeholder lane.
                                data.content.link?.href
                                    ?.let { url ->
                                        ApplicationClientVod.loadLane(url, sysMonParam = sysMonParam)
                                            .map { resp -> Pair(resp.data, data.content.lane) }
                                    } ?: Observable.just(Pair(null, null))
                            }

                            else -> Observable.just(Pair(null, null))
                        }
                    }
                    .awaitFirst()
                    .let { (response, laneData) ->
                        return laneData
                            ?.let {
                                // Recurses with a copy of the lane. A null content response
                                // becomes EmptyResponse, so a fallback lane that is itself empty
                                // and has no buttons can trigger its own fallback; the chain goes
                                // on as long as each lane supplies fallback info.
                                convertLane(
                                    lane.copy(
                                        laneData = it,
                                        laneResponse = response ?: EmptyResponse
                                    ),
                                    context, storage, onlyFavorites, onClick, onFocus, onUpdateRequested, sysMonParam
                                )
                            }
                            ?: FenveLor.LaneItem<Tiles.BaseTile<*, *>>(
                                isEmpty = true,
                                numItems = lane.laneData.flexId ?: -1
                            )
                    }
            }
                ?: return FenveLor.LaneItem<Tiles.BaseTile<*, *>>(
                    isEmpty = true,
                    numItems = lane.laneData.flexId ?: -1
                )
        }
    }
    // Branch order matters. An action link wins over the lane type, so a continue-watching lane
    // with an action goes down the action path. Nested items are checked only after both of those.
    return when {
        hasAction -> convertLaneByAction(
            lane,
            context,
            onClick,
            onFocus,
            onUpdateRequested,
            onlyFavorites,
            storage,
            sysMonParam
        )

        lane.laneData.type == LaneType.TypeContinueWatching -> convertLaneByType(
            lane,
            context,
            storage,
            onClick,
            onFocus,
            onUpdateRequested,
            sysMonParam
        )

        // Nested responses become audio tiles. This branch sets neither isEmpty nor
        // backgroundImageUrl, so whatever defaults FenveLor.LaneItem declares apply.
        lane.laneResponse?.let { hasNestedItems(it) } == true -> {

            val numItems = lane.laneData.flexId ?: -1
            // Colored titles win. Otherwise the plain title is uppercased (for example "News"
            // becomes "NEWS"), and the result is null when neither exists.
            val coloredTitle =
                lane.laneData.coloredTitles.toAnnotatedText()
                    ?: lane.laneData.title?.let { AnnotatedString(it.uppercase()) }
            val action = lane.laneData.action
            val items = createLaneTiles(lane, context, onClick, onFocus, onUpdateRequested)
            FenveLor.LaneItem(
                coloredTitle = coloredTitle,
                tiles = items,
                numItems = numItems,
                action = action,
                laneType = lane.laneData.type.toLaneTypes(null)
            )
        }

        else -> {
            // Generic lanes wait first for all recordings and then for the recording progress
            // index, which is passed as the bookmarks argument. Both feed the content tiles built
            // by convertLaneItems.
            val items = convertLaneItems(
                lane,
                context,
                loadAllRecordings(CacheRepository.createNoOpListener(), sysMonParam).awaitFirst(),
                CacheRepository.observeRecordingProgress(sysMonParam = sysMonParam).awaitFirst(),
                onClick,
                onFocus,
                onUpdateRequested,
                sysMonParam
            )
            val numItems = lane.laneData.flexId ?: -1
            val coloredTitle =
                lane.laneData.coloredTitles.toAnnotatedText()
                    ?: lane.laneData.title?.let { AnnotatedString(it.uppercase()) }
            val action = lane.laneData.action
            // isEmpty here covers the merged list, so technical or button tiles alone make the
            // lane non-empty.
            FenveLor.LaneItem(
                coloredTitle = coloredTitle,
                tiles = items,
                isEmpty = items.isEmpty(),
                numItems = numItems,
                action = action,
                backgroundImageUrl = lane.laneData.backgroundImage?.href,
                laneType = lane.laneData.type.toLaneTypes(null)
            )
        }
    }
}

/**
 * Builds a lane whose content is chosen by the keyword in its content link. Technical tiles are
 * prepared first, LaneTileLoader produces the content tiles, and the two lists are merged by
 * position.
 */
private suspend fun convertLaneByAction(
    lane: LaneItem,
    context: Context,
    onClick: (Any?, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onUpdateRequested: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onlyFavorites: Boolean,
    storage: SettingsStore,
    sysMonParam: SystemMonitoringParameter,
): FenveLor.LaneItem<Tiles.TypedTile<*, *>> {
    // findLaneKeywords may find no match, leaving keywordEnum null. A null keyword still reaches
    // LaneTileLoader and toLaneTypes.
    val keywordEnum = lane.laneData.laneContentLink?.action?.let(::findLaneKeywords)
    // For PUBLIC_VALUE_CHANNELS lanes, channel-choice teasers are dropped. Entries without a
    // teaser, or for which toFunctionalTile returns null, are skipped. Each kept tile is paired
    // with its position, and its clicks carry an InteractionIdFetcher as the action context.
    val technicalTiles = lane.laneData.technicalTiles
        ?.filterNot { technical ->
            keywordEnum == LaneKeywords.PUBLIC_VALUE_CHANNELS && technical.teaser.isChannelChoiceItem
        }
        ?.mapNotNull { technical ->
            technical.teaser?.let { teaserGridItem ->
                toFunctionalTile(
                    teaserGridItem,
                    onClick = { item ->
                        onClick(
                            item,
                            lane.laneData,
                            KeyCodeConfig.OK_KEY,
                            InteractionIdFetcher(sysMonParam)
                        )
                    },
                    onFocus = { item -> onFocus(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
                    onUpdateRequested = { item -> onUpdateRequested(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
                    actionKeyword = when (keywordEnum) {
                        // Only the three installed-apps keywords give a functional tile a
                        // navigation keyword; every other keyword passes null.
                        LaneKeywords.INSTALLED_APPS_AND_GAMES -> ActionKeywords.NAVIGATE_INSTALLED_APPS_AND_GAMES
                        LaneKeywords.INSTALLED_APPS -> ActionKeywords.NAVIGATE_INSTALLED_APPS
                        LaneKeywords.INSTALLED_GAMES -> ActionKeywords.NAVIGATE_INSTALLED_GAMES
                        else -> null
                    }
                )?.to(technical.position)
            }
        }.nullIfEmpty()
        ?: when (keywordEnum) {
            // nullIfEmpty turns an empty list into null. So when the lane has no usable technical
            // tiles, an installed-apps lane gets one synthesized tile placed After the content,
            // and every other keyword gets none.
            LaneKeywords.INSTALLED_APPS_AND_GAMES, LaneKeywords.INSTALLED_APPS, LaneKeywords.INSTALLED_GAMES -> {
                // The synthesized tile has no id and uses a local drawable and localized title
                // rather than backend data; its clicks carry no action context.
                listOf(
                    Pair(
                        toActionTeaserTile(
                            TeaserGridItem(
                                id = null,
                                iconImage = Link(href = resourceUrl(DrawableIds.installedApps)),
                                title = context.getString2(ResourceIds.installedAppsTitle)
                            ),
                            onClick = { item ->
                                onClick(
                                    item,
                                    lane.laneData,
                                    KeyCodeConfig.OK_KEY,
                                    null
                                )
                            },
                            onFocus = { item -> onFocus(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
                            onUpdateRequested = { item -> onUpdateRequested(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
                            actionKeyword = when (keywordEnum) {
                                LaneKeywords.INSTALLED_APPS_AND_GAMES -> ActionKeywords.NAVIGATE_INSTALLED_APPS_AND_GAMES
                                LaneKeywords.INSTALLED_APPS -> ActionKeywords.NAVIGATE_INSTALLED_APPS
                                LaneKeywords.INSTALLED_GAMES -> ActionKeywords.NAVIGATE_INSTALLED_GAMES
                                else -> null
                            }
                        ),
                        OutputTechnicalTilePosition.After
                    )
                )
            }

            else -> emptyList()
        }

    // LaneTileLoader receives the keyword, storage, technical tiles and callbacks and maps the
    // lane to a tile stream. Only the first emission is taken, and the non-null assertion throws
    // if that emission is null.
    val items = Observable.just(lane)
        .switchMap(
            LaneTileLoader(
                keywordEnum,
                sysMonParam,
                storage,
                technicalTiles,
                context,
                onFocus,
                lane,
                onClick,
                onUpdateRequested,
                onlyFavorites
            )
        )
        .awaitFirst()!!

    // Tiles marked Before come first, then the content, then every other technical tile, including
    // After and any null position. For example, A(Before), B(After) and content [x, y] give [A, x,
    // y, B].
    val allItems = mutableListOf<Tiles.TypedTile<*, *>>()
    allItems.addAll(technicalTiles.filter { it.second == OutputTechnicalTilePosition.Before }
        .map { it.first })
    allItems.addAll(items)
    allItems.addAll(technicalTiles.filterNot { it.second == OutputTechnicalTilePosition.Before }
        .map { it.first })

    val finalItems = allItems.toList()

    val coloredTitle = lane.laneData.coloredTitles.toAnnotatedText()
        ?: lane.laneData.title?.let { AnnotatedString(it.uppercase()) }
    return FenveLor.LaneItem(
        coloredTitle = coloredTitle,
        tiles = finalItems,
        isEmpty = if (keywordEnum == LaneKeywords.NOW_ON_TV) {
            finalItems.isEmpty()
        } else {
            items.isEmpty()
        },
        numItems = lane.laneData.flexId ?: -1,
        action = lane.laneData.action,
        backgroundImageUrl = lane.laneData.backgroundImage?.href,
        laneType = lane.laneData.type.toLaneTypes(keywordEnum)
    )
}

/**
 * Builds a lane from its type alone. Only TypeContinueWatching produces content; every other type
 * logs a warning and returns only its technical tiles, with isEmpty true.
 */
private suspend fun convertLaneByType(
    lane: LaneItem,
    context: Context,
    storage: SettingsStore,
    onClick: (Any?, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onUpdateRequested: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    sysMonParam: SystemMonitoringParameter
): FenveLor.LaneItem<Tiles.TypedTile<*, *>> {
    // Unlike the action path, there is no channel-choice filtering here, no action keyword, and
    // clicks carry no action context.
    val technicalTiles = lane.laneData.technicalTiles?.mapNotNull { technical ->
        technical.teaser?.let { teaserGridItem ->
            toFunctionalTile(
                teaserGridItem,
                onClick = { item ->
                    onClick(
                        item,
                        lane.laneData,
                        KeyCodeConfig.OK_KEY,
                        null
                    )
                },
                onFocus = { item -> onFocus(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
                onUpdateRequested = { item -> onUpdateRequested(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) }
            )?.to(technical.position)
        }
    } ?: emptyList()

    val items = Observable.just(lane)
        .switchMap { laneItem ->
            when (laneItem.laneData.type) {
                LaneType.TypeContinueWatching -> {
                    // The stored filter date is in milliseconds and is converted to seconds for
                    // the bookmark filter and the tile builder; for example, 90,000 ms becomes 90.
                    val filterFrom = TimeUnit.MILLISECONDS.toSeconds(storage.myGarbeLorSettings.filterFromDate.time)

                    // The app's own package is added to the excluded packages, so TileBuilder
                    // receives both together.
                    val notInstalledApps =
                        storage.myGarbeLorSettings.excludedPackages.plus(context.packageName)
                    // Bookmarks are filtered by date, turned into lane content by
                    // PlayNextLaneLoader and then into tiles. Errors are reported to monitoring
                    // under this lane-conversion class id and then replaced by TileFallback, so a
                    // failure does not reach awaitFirst as an error.
                    CacheRepository.observeBookmarks(95, sysMonParam)
                        .map(BookmarkListFilter(filterFrom))
                        .switchMap(PlayNextLaneLoader(laneItem, context, sysMonParam))
                        .map(
                            TileBuilder(
                                context,
                                onClick,
                                lane,
                                onFocus,
                                onUpdateRequested,
                                filterFrom,
                                notInstalledApps
                            )
                        )
                        .reportOnError(
                            GlobalClassIDs.BackendLaneConversion,
                            CodeID(2, "convertLaneByType"),
                            sysMonParam.parameterData.values
                        )
                        .onErrorResumeNext(TileFallback)
                }

                else -> {
                    // The warning is sent only when a sink is installed and the logger level
                    // allows warnings.
                    val sink = Logger.sink
                    if (sink != null && Logger.level <= Logger.Level.WARN) {
                        sink(
                            TAG,
                            "LaneType ${laneItem.laneData.type} is not handled - returning empty lane",
                            null,
                            null,
                            null
                        )
                    }
                    // An empty content list makes the resulting lane report isEmpty true.
                    Observable.just(emptyList())
                }
            }
        }
        .awaitFirst()!!
    val allItems = mutableListOf<Tiles.TypedTile<*, *>>()
    allItems.addAll(technicalTiles.filter { it.second == OutputTechnicalTilePosition.Before }
        .map { it.first })
    allItems.addAll(items)
    allItems.addAll(technicalTiles.filterNot { it.second == OutputTechnicalTilePosition.Before }
        .map { it.first })

    val finalItems = allItems.toList()

    val coloredTitle = lane.laneData.coloredTitles.toAnnotatedText()
        ?: lane.laneData.title?.let { AnnotatedString(it.uppercase()) }

    return FenveLor.LaneItem(
        coloredTitle = coloredTitle,
        tiles = finalItems,
        isEmpty = items.isEmpty(),
        numItems = lane.laneData.flexId ?: -1,
        action = lane.laneData.action,
        backgroundImageUrl = lane.laneData.backgroundImage?.href,
        laneType = lane.laneData.type.toLaneTypes(null)
    )
}

/**
 * Builds the generic lane's tile list from the response, using the given recordings and bookmarks.
 * It adds technical tiles by position and appends button teasers last.
 */
private suspend fun convertLaneItems(
    lane: LaneItem,
    context: Context,
    recordingList: ExtendedRecordingsList,
    bookmarks: ExtendedBookmarkIndex,
    onClick: (Any?, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onUpdateRequested: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    sysMonParam: SystemMonitoringParameter,
): List<Tiles.TypedTile<*, *>> {
    val technicalTiles = lane.laneData.technicalTiles?.mapNotNull { technical ->
        technical.teaser?.let { teaserGridItem ->
            toFunctionalTile(
                teaserGridItem,
                onClick = { item ->
                    onClick(
                        item,
                        lane.laneData,
                        KeyCodeConfig.OK_KEY,
                        null
                    )
                },
                onFocus = { item -> onFocus(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
                onUpdateRequested = { item -> onUpdateRequested(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) }
            )?.to(technical.position)
        }
    } ?: emptyList()

    // Monitoring strings are fetched only when the response implements HasGridItems; otherwise the
    // content tiles get an empty list.
    val monitoringStrings = (lane.laneResponse as? HasGridItems)
        ?.combinedMonitoringStrings(sysMonParam)
        ?.awaitFirst()
        ?: emptyList()

    // Infrastructure is fetched on every call and passed to the content tiles.
    val infrastructure = ApplicationClientVod.getInfrastructure(sysMonParam).awaitFirst()
    // Loads the recommended app text lazily from the interaction matching
    // HomePageModel.interactionId. It returns null when there is no such interaction or it has no
    // recommended app. Only content tile clicks receive this provider.
    val recommendedAppTextProvider = object : TextProvider {
        override suspend fun loadText(): String? {
            val repository = DcmRepositories.interactionRepository
            val interaction = repository.getInteractionByID(
                HomePageModel.interactionId(),
                sysMonParam = sysMonParam
            )
            interaction?.recommendedApp?.let { return it }

            return null
        }
    }
    // Numbering is on only when the lane flag is exactly true, so null counts as false. A null
    // response gives no content tiles.
    val items = lane.laneResponse?.getContentTiles(
        context,
        lane.laneData.numbering == true,
        recordings = recordingList,
        bookmarks = bookmarks,
        infrastructure = infrastructure,
        onClick = { item ->
            onClick(
                item,
                lane.laneData,
                KeyCodeConfig.OK_KEY,
                recommendedAppTextProvider
            )
        },
        onClickWithKey = { item, key ->
            onClick(
                item,
                lane.laneData,
                key,
                recommendedAppTextProvider
            )
        },
        onFocus = { item -> onFocus(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
        onUpdateRequested = { item -> onUpdateRequested(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
        monitoringStrings = monitoringStrings
    ) ?: emptyList()
    // Buttons become teaser tiles, which are placed after all content and technical tiles.
    val sectionItems = lane.laneData.buttons?.map { teaser ->
        toTeaserTile(
            teaser,
            onClick = { item ->
                onClick(
                    item,
                    lane.laneData,
                    KeyCodeConfig.OK_KEY,
                    null
                )
            },
            onFocus = { item -> onFocus(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
            onUpdateRequested = { item -> onUpdateRequested(item, LaneItem.LaneIndex(lane.index), lane.laneData.backgroundImage?.href) },
        )
    } ?: emptyList()
    // With nothing to merge, the content list is returned as is. Otherwise the order is Before
    // tiles, content, the remaining technical tiles, then buttons.
    return when {
        technicalTiles.isEmpty() && sectionItems.isEmpty() -> items
        else -> {
            val allItems = arrayListOf<Tiles.TypedTile<*, *>>()
            allItems.addAll(technicalTiles.filter { it.second == OutputTechnicalTilePosition.Before }
                .map { it.first })
            allItems.addAll(items)
            allItems.addAll(technicalTiles.filterNot { it.second == OutputTechnicalTilePosition.Before }
                .map { it.first })
            allItems.addAll(sectionItems)
            allItems.toList()
        }
    }
}
