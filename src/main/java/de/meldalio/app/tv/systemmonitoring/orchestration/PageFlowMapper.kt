/*
 * Turns one batch of monitoring events into page, layer and click tracking attributes, subject
 * updates and at most one (page lifecycle id, tile set) pair, the shape PageDataMerger combines.
 * From the batch's UI tagging entries it picks a selected personal-bar entry, a selected
 * stage-lane entry and any other selected entry. The focus is the stage entry if present,
 * otherwise the other entry, otherwise the personal-bar entry. From the focus it works out which
 * personal-bar, fully shown and partly shown stage tiles were visible, and sends them with the
 * focus's attributes. Batches without a selected personal-bar entry send nothing and yield
 * Observable.never().
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.monitoring.context.BaseAttribute
import app.monitoring.context.findByClass
import de.meldalio.systemmonitoring.ItemTypes
import de.meldalio.systemmonitoring.LaneTypes
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes
import de.meldalio.systemmonitoring.Pages
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAttributes as sendPageEvents
import de.meldalio.systemmonitoring.sendLayerAttributes as sendPageLayerEvents
import de.meldalio.systemmonitoring.updateAttributes as sendClickEvents
import kotlin.math.min
import det.model.Tile
import valraren.UITaggingData
import app.tuple.Tuple1

/**
 * Implementing RxJava's Function lets the object be passed directly to operators that map an event
 * list to an ObservableSource.
 */
object PageFlowMapper : Function<List<SystemMonitoring.MonitoringEvent>, ObservableSource<Pair<String?, Set<Tile>>>> {
    override fun apply(events: List<SystemMonitoring.MonitoringEvent>): ObservableSource<Pair<String?, Set<Tile>>> = map(events)

    fun map(events: List<SystemMonitoring.MonitoringEvent>): ObservableSource<Pair<String?, Set<Tile>>> {
        // This is null when the batch has no UITaggingStartEvent, and only the first one counts.
        val pageLifecycleId = events
            .mapNotNull { it as? SystemMonitoring.UITaggingStartEvent }
            .firstOrNull()?.pageLifecycleId

        // Keeps only payloads of UITaggingDataEvents whose taggingData is a UITaggingData, in
        // batch order; every later lookup works on this list.
        val uiTaggingData = events
            .mapNotNull { (it as? SystemMonitoring.UITaggingDataEvent<*>)?.taggingData as? UITaggingData<*> }
            .toList()

        val stageLaneSelectedView = uiTaggingData
            .filter {
                it.data.findByClass(BaseAttribute.LaneType::class.java)?.value == LaneTypes.StageLane &&
                    it.data.findByClass(BaseAttribute.IsSelected::class.java)?.value == true
            }
            .firstOrNull()

        // The first selected entry whose lane type is in fenveLorLanes; the whole mapping depends
        // on it being non-null.
        val fenveLorSelectedView = uiTaggingData
            .filter {
                it.data.findByClass(BaseAttribute.LaneType::class.java)?.value in fenveLorLanes &&
                    it.data.findByClass(BaseAttribute.IsSelected::class.java)?.value == true
            }
            .firstOrNull()

        // The first selected entry whose lane type is in neither the personal-bar nor the stage
        // lane group.
        val selectedView = uiTaggingData
            .filter {
                it.data.findByClass(BaseAttribute.LaneType::class.java)?.value !in fenveLorAndStageLanes &&
                    it.data.findByClass(BaseAttribute.IsSelected::class.java)?.value == true
            }
            .firstOrNull()

        // Nothing is sent unless a selected personal-bar entry exists. Otherwise the method ends
        // at Observable.never().
        fenveLorSelectedView?.let {
            // Priority is stage lane, then any other lane, then the personal-bar entry; the two
            // booleans below record which one won.
            var focusTaggingData = stageLaneSelectedView ?: selectedView ?: it
            val focusLaneYPosition = focusTaggingData.data.findByClass(BaseAttribute.ItemPositionY::class.java)?.value

            val selectedIsStageLane = focusTaggingData == stageLaneSelectedView
            val selectedIsFenveLor = focusTaggingData == it

            val fenveLorDisplayedTiles = mutableListOf<UITaggingData<*>>()
            val lastStageListDisplayedTiles = mutableListOf<UITaggingData<*>>()
            val currentStageListDisplayedTiles = mutableListOf<UITaggingData<*>>()

            // The personal-bar viewport is computed only when the focus is a stage or personal-bar
            // entry; with focus on another lane, ViewportDisplayedItems is an empty list.
            if (selectedIsStageLane || selectedIsFenveLor) {
                val fenveLorTiles = uiTaggingData.filter {
                    it.data.findByClass(BaseAttribute.LaneType::class.java)?.value in fenveLorLanes
                }
                // This is -1 when the bar has no spacer entry.
                val spacerIndex = fenveLorTiles.indexOfFirst {
                    it.data.findByClass(BaseAttribute.ItemType::class.java)?.value == ItemTypes.FenveLorSpacer
                }
                // Never -1, because the selected personal-bar entry that gates this block is
                // itself in fenveLorTiles.
                val selectedIndex = fenveLorTiles.indexOfFirst {
                    it.data.findByClass(BaseAttribute.IsSelected::class.java)?.value == true
                }

                // Visible part of the personal bar: before the spacer, the first page after it, or around the selection
                val (viewportDisplayedTilesFrom, viewportDisplayedTilesTo) = when {
                    selectedIndex < spacerIndex -> 0 to 8
                    selectedIndex < spacerIndex + 6 -> spacerIndex + 1 to spacerIndex + 9
                    else -> selectedIndex - 5 to selectedIndex + 3
                }

                fenveLorDisplayedTiles.addAll(
                    fenveLorTiles
                        .subList(viewportDisplayedTilesFrom, viewportDisplayedTilesTo.coerceAtMost(fenveLorTiles.size))
                        .filter { it.data.findByClass(BaseAttribute.ItemType::class.java)?.value != ItemTypes.FenveLorSpacer }
                )
            }

            // With the focus on the personal bar, every stage-lane entry counts as fully shown,
            // and the first 6 sorted entries of the row below (Y + 1) count as partly shown.
            if (!selectedIsStageLane && selectedIsFenveLor) {
                lastStageListDisplayedTiles.addAll(uiTaggingData.filter {
                    it.data.findByClass(BaseAttribute.LaneType::class.java)?.value == LaneTypes.StageLane
                })

                val stageTiles = uiTaggingData.filter {
                    focusLaneYPosition != null &&
                        it.data.findByClass(BaseAttribute.ItemPositionY::class.java)?.value == (focusLaneYPosition + 1)
                }
                // Only the first component of the pair is used here; the focus index is ignored.
                val (sortedTiles) = stageTiles.sortedTilesWithFocusIndex()
                currentStageListDisplayedTiles.addAll(sortedTiles.take(6))
            }

            // With the focus on another lane, the focus entry and up to 3 after it in its row are
            // fully shown. The neighbour before them and the one after them are partly shown, as
            // are the first 6 of the next row. For example, focusIndex 2 in a row of 10 makes
            // indices 2..5 full and 1 and 6 partial.
            if (!selectedIsStageLane && !selectedIsFenveLor) {
                val firstStageTiles = uiTaggingData.filter {
                    focusLaneYPosition != null && it.data.findByClass(BaseAttribute.ItemPositionY::class.java)?.value == focusLaneYPosition
                }
                val (sortedTiles, focusIndex) = firstStageTiles.sortedTilesWithFocusIndex()
                lastStageListDisplayedTiles.addAll(sortedTiles.subList(focusIndex, min(focusIndex + 4, sortedTiles.size)))
                listOfNotNull(sortedTiles.getOrNull(focusIndex - 1), sortedTiles.getOrNull(focusIndex + 4))
                    .let { currentStageListDisplayedTiles.addAll(it) }

                val currentStageTiles = uiTaggingData.filter {
                    focusLaneYPosition != null &&
                        it.data.findByClass(BaseAttribute.ItemPositionY::class.java)?.value == (focusLaneYPosition + 1)
                }
                val (sortedCurrentTiles) = currentStageTiles.sortedTilesWithFocusIndex()
                currentStageListDisplayedTiles.addAll(sortedCurrentTiles.take(6))
            }

            // These three values come from the personal-bar entry, not the focus entry, and are
            // reused by every attribute list and subject below.
            val tileIndex = it.data.findByClass(BaseAttribute.ItemFlexId::class.java)?.value
            val title = it.data.findByClass(BaseAttribute.ItemName::class.java)?.value
            val itemPositionX = it.data.findByClass(BaseAttribute.ItemPositionX::class.java)?.value

            // listOfNotNull drops each attribute whose source value is missing. The personal-bar
            // entry's X position is reported as ItemPositionZ.
            val lastTileData = listOfNotNull(
                BaseAttribute.Page(Pages.StartPage.toString()),
                title?.let { title -> BaseAttribute.PageChapter1(title) },
                BaseAttribute.PageType(PageTypes.StructuredGrid),
                BaseAttribute.PageLayerType(PageLayerTypes.TeaserLayer),
                itemPositionX?.let { ix -> BaseAttribute.ItemPositionZ(ix) },
                tileIndex?.let { ix -> BaseAttribute.LastFenveLorTileId(ix) },
                title?.let { title -> BaseAttribute.LastFenveLorTileName(title) }
            )

            // Page attributes go out first, then layer attributes, then click attributes when
            // present.
            sendPageEvents(SystemMonitoringEvents, lastTileData)

            var laneTitle = focusTaggingData.data.findByClass(BaseAttribute.LaneType::class.java)?.value
            // For a stage-lane focus the item name becomes "title|lane|item". Kotlin string
            // templates render a missing part as "null".
            val itemTitle = when (laneTitle) {
                LaneTypes.StageLane -> {
                    val laneName = focusTaggingData.data.findByClass(BaseAttribute.LaneName::class.java)?.value
                    val itemName = focusTaggingData.data.findByClass(BaseAttribute.ItemName::class.java)?.value
                    BaseAttribute.ItemName("$title|$laneName|$itemName")
                }
                else -> {
                    focusTaggingData.data.findByClass(BaseAttribute.ItemName::class.java)
                }
            }

            // Layer attributes for the focus entry. The three viewport lists are pipe-joined
            // strings: stage tiles use their own PageChapter1 as the first part, while
            // personal-bar tiles use the personal-bar entry's title.
            val contentData = listOfNotNull(
                BaseAttribute.Page(Pages.StartPage.toString()),
                title?.let { BaseAttribute.PageChapter1(it) },
                BaseAttribute.PageType(PageTypes.StructuredGrid),
                BaseAttribute.PageLayerType(PageLayerTypes.TeaserLayer),

                itemTitle,
                focusTaggingData.data.findByClass(BaseAttribute.ItemType::class.java),
                focusTaggingData.data.findByClass(BaseAttribute.ItemFlexId::class.java),
                focusTaggingData.data.findByClass(BaseAttribute.ItemSortId::class.java),
                focusTaggingData.data.findByClass(BaseAttribute.ItemPositionX::class.java),
                focusTaggingData.data.findByClass(BaseAttribute.ItemPositionY::class.java),
                itemPositionX?.let { ix -> BaseAttribute.ItemPositionZ(ix) },

                focusTaggingData.data.findByClass(BaseAttribute.LaneType::class.java),
                focusTaggingData.data.findByClass(BaseAttribute.LaneFlexId::class.java),
                focusTaggingData.data.findByClass(BaseAttribute.LaneName::class.java),
                BaseAttribute.ViewportDisplayedTeasersFull(
                    lastStageListDisplayedTiles.map {
                        "${it.data.findByClass(BaseAttribute.PageChapter1::class.java)?.value}|" +
                            "${it.data.findByClass(BaseAttribute.LaneName::class.java)?.value}|" +
                            "${it.data.findByClass(BaseAttribute.ItemName::class.java)?.value}"
                    }),

                BaseAttribute.ViewportDisplayedTeasersPartial(
                    currentStageListDisplayedTiles.map {
                        "${it.data.findByClass(BaseAttribute.PageChapter1::class.java)?.value}|" +
                            "${it.data.findByClass(BaseAttribute.LaneName::class.java)?.value}|" +
                            "${it.data.findByClass(BaseAttribute.ItemName::class.java)?.value}"
                    }),

                BaseAttribute.ViewportDisplayedItems(
                    fenveLorDisplayedTiles.map {
                        "$title|" +
                            "${it.data.findByClass(BaseAttribute.LaneName::class.java)?.value}|" +
                            "${it.data.findByClass(BaseAttribute.ItemName::class.java)?.value}"
                    }),
                tileIndex?.let { BaseAttribute.LastFenveLorTileId(it) },
                title?.let { BaseAttribute.LastFenveLorTileName(it) },
                focusTaggingData.data.findByClass(BaseAttribute.UIContentId::class.java),
                focusTaggingData.data.findByClass(BaseAttribute.UIContentType::class.java)
            )

            sendPageLayerEvents(SystemMonitoringEvents, contentData)

            // Only the first entry carrying a ClickType triggers click tracking. Its Click, input
            // type and content id/type are combined with the focus entry's item and lane
            // attributes, so the clicked entry need not be the focus.
            uiTaggingData.firstOrNull {
                it.data.findByClass(BaseAttribute.ClickType::class.java) != null
            }?.let { clickEvent ->

                val taggingData = listOfNotNull(
                    BaseAttribute.Page(Pages.StartPage.toString()),
                    title?.let { BaseAttribute.PageChapter1(it) },
                    BaseAttribute.PageType(PageTypes.StructuredGrid),
                    BaseAttribute.PageLayerType(PageLayerTypes.TeaserLayer),

                    itemTitle,
                    focusTaggingData.data.findByClass(BaseAttribute.ItemType::class.java),
                    focusTaggingData.data.findByClass(BaseAttribute.ItemFlexId::class.java),
                    focusTaggingData.data.findByClass(BaseAttribute.ItemPositionX::class.java),
                    focusTaggingData.data.findByClass(BaseAttribute.ItemPositionY::class.java),
                    itemPositionX?.let { ix -> BaseAttribute.ItemPositionZ(ix) },
                    focusTaggingData.data.findByClass(BaseAttribute.LaneType::class.java),
                    focusTaggingData.data.findByClass(BaseAttribute.LaneFlexId::class.java),
                    focusTaggingData.data.findByClass(BaseAttribute.LaneName::class.java),
                    tileIndex?.let { BaseAttribute.LastFenveLorTileId(it) },
                    title?.let { BaseAttribute.LastFenveLorTileName(it) },

                    clickEvent.data.findByClass(BaseAttribute.Click::class.java),
                    clickEvent.data.findByClass(BaseAttribute.ClickInputType::class.java),
                    clickEvent.data.findByClass(BaseAttribute.ClickType::class.java),
                    title?.let { BaseAttribute.ClickChapter1(it) },
                    focusTaggingData.data.findByClass(BaseAttribute.LaneName::class.java)?.let { lane ->
                        BaseAttribute.ClickChapter2(
                            lane.value
                        )
                    },

                    clickEvent.data.findByClass(BaseAttribute.UIContentId::class.java),
                    clickEvent.data.findByClass(BaseAttribute.UIContentType::class.java)
                )

                sendClickEvents(SystemMonitoringEvents, taggingData)

                val laneName = focusTaggingData.data.findByClass(BaseAttribute.LaneName::class.java)?.value
                val itemName = focusTaggingData.data.findByClass(BaseAttribute.ItemName::class.java)?.value
                val pageSubTitle = "$title|$laneName|$itemName"
                // The subtitle, label and state label subjects are updated only in batches that
                // contain a click.
                subtitleSubject.onNext(Tuple1(pageSubTitle))

                val contentId = clickEvent.data.findByClass(BaseAttribute.UIContentId::class.java)?.value
                labelSubject.onNext(Tuple1(contentId))

                val contentType = clickEvent.data.findByClass(BaseAttribute.UIContentType::class.java)?.value
                stateLabelSubject.onNext(Tuple1(contentType))
            }

            // Updated for every batch that passes the gate. tileIndexSubject receives the
            // personal-bar entry's X position, laneIndexSubject its ItemFlexId, and titleSubject
            // its name.
            tileIndexSubject.onNext(Tuple1(itemPositionX))
            laneIndexSubject.onNext(Tuple1(tileIndex))
            titleSubject.onNext(Tuple1(title))

            // Only fully shown stage entries whose extraData is a Tile are kept; toSet then
            // collapses equal tiles.
            val tilesToUpdate = lastStageListDisplayedTiles
                .mapNotNull { tileTagging ->
                    (tileTagging.extraData as? Tile)
                }

            // Emits one pair; pageLifecycleId may be null if the batch had no start event.
            return Observable.just(Pair(pageLifecycleId, tilesToUpdate.toSet()))
        }

        // never() emits nothing and never completes, so gated-out batches add no pair downstream.
        return Observable.never()
    }
}
