package de.meldalio.app.tv.systemmonitoring.orchestration

import Gc.g_2
import Gc.j_2
import Jc.k_2
import app.monitoring.context.BaseAttribute
import attributes.findByClass
import de.meldalio.systemmonitoring.ItemTypes
import de.meldalio.systemmonitoring.LaneTypes
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes
import de.meldalio.systemmonitoring.Pages
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendClickEvents
import de.meldalio.systemmonitoring.sendPageEvents
import de.meldalio.systemmonitoring.sendPageLayerEvents
import kotlin.math.min
import det.model.Tile
import valraren.UITaggingData
import app.tuple.Tuple1

object PageFlowMapper : k_2<List<SystemMonitoring.MonitoringEvent>, j_2<Pair<String?, Set<Tile>>>> {
    override fun apply(events: List<SystemMonitoring.MonitoringEvent>): j_2<Pair<String?, Set<Tile>>> = map(events)

    fun map(events: List<SystemMonitoring.MonitoringEvent>): j_2<Pair<String?, Set<Tile>>> {
        // This is null when the batch has no UiTaggingStartEvent, and only the first one counts.
        val pageLifecycleId = events
            .mapNotNull { it as? SystemMonitoring.UiTaggingStartEvent }
            .firstOrNull()?.pageLifecycleId

        // Event order is kept, and entries whose taggingData is not a UITaggingData are dropped.
        val uiTaggingData = events
            .mapNotNull { (it as? SystemMonitoring.UITaggingDataEvent)?.taggingData as? UITaggingData }
            .toList()

        // If several stage-lane entries are selected, only the first is used.
        val stageLaneSelectedView = uiTaggingData
            .filter {
                it.attributes.findByClass(BaseAttribute.LaneTypeAttribute::class.java)?.value == LaneTypes.StageLane &&
                    it.attributes.findByClass(BaseAttribute.IsSelectedAttribute::class.java)?.value == true
            }
            .firstOrNull()

        val fenveLorSelectedView = uiTaggingData
            .filter {
                it.attributes.findByClass(BaseAttribute.LaneTypeAttribute::class.java)?.value in fenveLorLanes &&
                    it.attributes.findByClass(BaseAttribute.IsSelectedAttribute::class.java)?.value == true
            }
            .firstOrNull()

        val selectedView = uiTaggingData
            .filter {
                it.attributes.findByClass(BaseAttribute.LaneTypeAttribute::class.java)?.value !in fenveLorAndStageLanes &&
                    it.attributes.findByClass(BaseAttribute.IsSelectedAttribute::class.java)?.value == true
            }
            .firstOrNull()

        // Nothing is sent unless a selected personal-bar entry exists. Otherwise the method ends
        // at g_2.u0().
        fenveLorSelectedView?.let {
            // The focus is the stage-lane selection first, then a selection in another lane, then
            // the personal-bar entry itself.
            var focusTaggingData = stageLaneSelectedView ?: selectedView ?: it
            val focusLaneYPosition = focusTaggingData.attributes.findByClass(BaseAttribute.ItemPositionYAttribute::class.java)?.value

            // Equality uses equals(), and these two flags choose which of the branches below runs.
            val selectedIsStageLane = focusTaggingData == stageLaneSelectedView
            val selectedIsFenveLor = focusTaggingData == it

            val fenveLorDisplayedTiles = mutableListOf<UITaggingData>()
            val lastStageListDisplayedTiles = mutableListOf<UITaggingData>()
            val currentStageListDisplayedTiles = mutableListOf<UITaggingData>()

            // The personal-bar viewport is collected only when the focus is on the stage lane or
            // on the personal bar itself.
            if (selectedIsStageLane || selectedIsFenveLor) {
                val fenveLorTiles = uiTaggingData.filter {
                    it.attributes.findByClass(BaseAttribute.LaneTypeAttribute::class.java)?.value in fenveLorLanes
                }
                // This is -1 when there is no spacer, and then the first two cases both start at
                // index 0.
                val spacerIndex = fenveLorTiles.indexOfFirst {
                    it.attributes.findByClass(BaseAttribute.ItemTypeAttribute::class.java)?.value == ItemTypes.FenveLorSpacer
                }
                // Never -1, because the selected personal-bar entry that gates this block is
                // itself in fenveLorTiles.
                val selectedIndex = fenveLorTiles.indexOfFirst {
                    it.attributes.findByClass(BaseAttribute.IsSelectedAttribute::class.java)?.value == true
                }

                // Visible part of the personal bar: before the spacer, the first page after it, or around the selection
                val (viewportDisplayedTilesFrom, viewportDisplayedTilesTo) = when {
                    // With the spacer at 3, selections 0–2 give 0..8, selections 3–8 give 4..12,
                    // and selection 10 gives 5..13. Each window spans eight indices.
                    selectedIndex < spacerIndex -> 0 to 8
                    selectedIndex < spacerIndex + 6 -> spacerIndex + 1 to spacerIndex + 9
                    else -> selectedIndex - 5 to selectedIndex + 3
                }

                // The end is clamped to the list size and the start never exceeds it, so subList
                // stays in range. Dropping the spacer can leave fewer than eight tiles.
                fenveLorDisplayedTiles.addAll(
                    fenveLorTiles
                        .subList(viewportDisplayedTilesFrom, viewportDisplayedTilesTo.coerceAtMost(fenveLorTiles.size))
                        .filter { it.attributes.findByClass(BaseAttribute.ItemTypeAttribute::class.java)?.value != ItemTypes.FenveLorSpacer }
                )
            }

            // With focus on the personal bar, the whole stage lane counts as last displayed. The
            // row one below the focus Y position counts as current, capped at six.
            if (!selectedIsStageLane && selectedIsFenveLor) {
                lastStageListDisplayedTiles.addAll(uiTaggingData.filter {
                    it.attributes.findByClass(BaseAttribute.LaneTypeAttribute::class.java)?.value == LaneTypes.StageLane
                })

                val stageTiles = uiTaggingData.filter {
                    // If the focus entry has no Y position, this filter matches nothing.
                    focusLaneYPosition != null &&
                        it.attributes.findByClass(BaseAttribute.ItemPositionYAttribute::class.java)?.value == (focusLaneYPosition + 1)
                }
                // Only the first component of sortAndFindFocus is used here.
                val (sortedTiles) = sortAndFindFocus(stageTiles)
                currentStageListDisplayedTiles.addAll(sortedTiles.take(6))
            }

            // With focus in another lane, up to four tiles from the focus index form the last
            // list. The tile just before that window and the one just after it go to the current
            // list, then the first six of the row below.
            if (!selectedIsStageLane && !selectedIsFenveLor) {
                val firstStageTiles = uiTaggingData.filter {
                    focusLaneYPosition != null && it.attributes.findByClass(BaseAttribute.ItemPositionYAttribute::class.java)?.value == focusLaneYPosition
                }
                val (sortedTiles, focusIndex) = sortAndFindFocus(firstStageTiles)
                // With ten tiles and focusIndex 2, indices 2..5 become the last list, and 1 and 6
                // go to the current list. With focusIndex 0 there is no tile before.
                lastStageListDisplayedTiles.addAll(sortedTiles.subList(focusIndex, min(focusIndex + 4, sortedTiles.size)))
                listOfNotNull(sortedTiles.getOrNull(focusIndex - 1), sortedTiles.getOrNull(focusIndex + 4))
                    .let { currentStageListDisplayedTiles.addAll(it) }

                val currentStageTiles = uiTaggingData.filter {
                    focusLaneYPosition != null &&
                        it.attributes.findByClass(BaseAttribute.ItemPositionYAttribute::class.java)?.value == (focusLaneYPosition + 1)
                }
                val (sortedCurrentTiles) = sortAndFindFocus(currentStageTiles)
                currentStageListDisplayedTiles.addAll(sortedCurrentTiles.take(6))
            }

            // These come from the selected personal-bar entry, not from the focus entry, and feed
            // every event sent below.
            val tileIndex = it.attributes.findByClass(BaseAttribute.ItemFlexIdAttribute::class.java)?.value
            val title = it.attributes.findByClass(BaseAttribute.ItemNameAttribute::class.java)?.value
            val itemPositionX = it.attributes.findByClass(BaseAttribute.ItemPositionXAttribute::class.java)?.value

            // listOfNotNull drops attributes whose source value is missing. The X position is
            // reused as the Z position.
            val lastTileData = listOfNotNull(
                BaseAttribute.PageAttribute(Pages.StartPage.toString()),
                title?.let { title -> BaseAttribute.PageChapter1Attribute(title) },
                BaseAttribute.PageTypeAttribute(PageTypes.StructuredGrid),
                BaseAttribute.PageLayerTypeAttribute(PageLayerTypes.TeaserLayer),
                itemPositionX?.let { ix -> BaseAttribute.ItemPositionZAttribute(ix.toInt()) },
                tileIndex?.let { ix -> BaseAttribute.LastFenveLorTileIdAttribute(ix.toInt()) },
                title?.let { title -> BaseAttribute.LastFenveLorTileNameAttribute(title) }
            )

            // Sent first, before the page-layer event and the optional click event.
            sendPageEvents(SystemMonitoringEvents, lastTileData)

            var laneTitle = focusTaggingData.attributes.findByClass(BaseAttribute.LaneTypeAttribute::class.java)?.value
            // Stage-lane items are named "title|lane|item", for example "News|Top|Clip", and a
            // missing part prints as "null". Other lanes keep their own ItemNameAttribute, or
            // none.
            val itemTitle = when (laneTitle) {
                LaneTypes.StageLane -> {
                    val laneName = focusTaggingData.attributes.findByClass(BaseAttribute.LaneNameAttribute::class.java)?.value
                    val itemName = focusTaggingData.attributes.findByClass(BaseAttribute.ItemNameAttribute::class.java)?.value
                    BaseAttribute.ItemNameAttribute("$title|$laneName|$itemName")
                }
                else -> {
                    focusTaggingData.attributes.findByClass(BaseAttribute.ItemNameAttribute::class.java)
                }
            }

            // Viewport entries read "chapter|lane|name", and personal-bar entries use the
            // personal-bar title in place of the chapter. Empty lists are still attached.
            val contentData = listOfNotNull(
                BaseAttribute.PageAttribute(Pages.StartPage.toString()),
                title?.let { BaseAttribute.PageChapter1Attribute(it) },
                BaseAttribute.PageTypeAttribute(PageTypes.StructuredGrid),
                BaseAttribute.PageLayerTypeAttribute(PageLayerTypes.TeaserLayer),

                itemTitle,
                focusTaggingData.attributes.findByClass(BaseAttribute.ItemTypeAttribute::class.java),
                focusTaggingData.attributes.findByClass(BaseAttribute.ItemFlexIdAttribute::class.java),
                focusTaggingData.attributes.findByClass(BaseAttribute.ItemSortIdAttribute::class.java),
                focusTaggingData.attributes.findByClass(BaseAttribute.ItemPositionXAttribute::class.java),
                focusTaggingData.attributes.findByClass(BaseAttribute.ItemPositionYAttribute::class.java),
                itemPositionX?.let { ix -> BaseAttribute.ItemPositionZAttribute(ix.toInt()) },

                focusTaggingData.attributes.findByClass(BaseAttribute.LaneTypeAttribute::class.java),
                focusTaggingData.attributes.findByClass(BaseAttribute.LaneFlexIdAttribute::class.java),
                focusTaggingData.attributes.findByClass(BaseAttribute.LaneNameAttribute::class.java),
                BaseAttribute.ViewportLastDisplayedItemsAttribute(
                    lastStageListDisplayedTiles.map {
                        "${it.attributes.findByClass(BaseAttribute.ItemChapterAttribute::class.java)?.value}|" +
                            "${it.attributes.findByClass(BaseAttribute.LaneNameAttribute::class.java)?.value}|" +
                            "${it.attributes.findByClass(BaseAttribute.ItemNameAttribute::class.java)?.value}"
                    }),

                BaseAttribute.ViewportCurrentDisplayedItemsAttribute(
                    currentStageListDisplayedTiles.map {
                        "${it.attributes.findByClass(BaseAttribute.ItemChapterAttribute::class.java)?.value}|" +
                            "${it.attributes.findByClass(BaseAttribute.LaneNameAttribute::class.java)?.value}|" +
                            "${it.attributes.findByClass(BaseAttribute.ItemNameAttribute::class.java)?.value}"
                    }),

                BaseAttribute.ViewportDisplayedItemsAttribute(
                    fenveLorDisplayedTiles.map {
                        "$title|" +
                            "${it.attributes.findByClass(BaseAttribute.LaneNameAttribute::class.java)?.value}|" +
                            "${it.attributes.findByClass(BaseAttribute.ItemNameAttribute::class.java)?.value}"
                    }),
                tileIndex?.let { BaseAttribute.LastFenveLorTileIdAttribute(it.toInt()) },
                title?.let { BaseAttribute.LastFenveLorTileNameAttribute(it) },
                focusTaggingData.attributes.findByClass(BaseAttribute.UIContentIdAttribute::class.java),
                focusTaggingData.attributes.findByClass(BaseAttribute.UIContentTypeAttribute::class.java)
            )

            sendPageLayerEvents(SystemMonitoringEvents, contentData)

            // Only the first entry with a ClickTypeAttribute counts, wherever it is in the batch.
            // Click, content id and content type come from it, and the rest from the focus.
            uiTaggingData.firstOrNull {
                it.attributes.findByClass(BaseAttribute.ClickTypeAttribute::class.java) != null
            }?.let { clickEvent ->

                val taggingData = listOfNotNull(
                    BaseAttribute.PageAttribute(Pages.StartPage.toString()),
                    title?.let { BaseAttribute.PageChapter1Attribute(it) },
                    BaseAttribute.PageTypeAttribute(PageTypes.StructuredGrid),
                    BaseAttribute.PageLayerTypeAttribute(PageLayerTypes.TeaserLayer),

                    itemTitle,
                    focusTaggingData.attributes.findByClass(BaseAttribute.ItemTypeAttribute::class.java),
                    focusTaggingData.attributes.findByClass(BaseAttribute.ItemFlexIdAttribute::class.java),
                    focusTaggingData.attributes.findByClass(BaseAttribute.ItemPositionXAttribute::class.java),
                    focusTaggingData.attributes.findByClass(BaseAttribute.ItemPositionYAttribute::class.java),
                    itemPositionX?.let { ix -> BaseAttribute.ItemPositionZAttribute(ix.toInt()) },
                    focusTaggingData.attributes.findByClass(BaseAttribute.LaneTypeAttribute::class.java),
                    focusTaggingData.attributes.findByClass(BaseAttribute.LaneFlexIdAttribute::class.java),
                    focusTaggingData.attributes.findByClass(BaseAttribute.LaneNameAttribute::class.java),
                    tileIndex?.let { BaseAttribute.LastFenveLorTileIdAttribute(it.toInt()) },
                    title?.let { BaseAttribute.LastFenveLorTileNameAttribute(it) },

                    clickEvent.attributes.findByClass(BaseAttribute.ClickAttribute::class.java),
                    clickEvent.attributes.findByClass(BaseAttribute.ClickInputTypeAttribute::class.java),
                    clickEvent.attributes.findByClass(BaseAttribute.ClickTypeAttribute::class.java),
                    title?.let { BaseAttribute.ClickChapter1Attribute(it) },
                    focusTaggingData.attributes.findByClass(BaseAttribute.LaneNameAttribute::class.java)?.let { lane ->
                        BaseAttribute.ClickChapter2Attribute(
                            lane.value
                        )
                    },

                    clickEvent.attributes.findByClass(BaseAttribute.UIContentIdAttribute::class.java),
                    clickEvent.attributes.findByClass(BaseAttribute.UIContentTypeAttribute::class.java)
                )

                sendClickEvents(SystemMonitoringEvents, taggingData)

                val laneName = focusTaggingData.attributes.findByClass(BaseAttribute.LaneNameAttribute::class.java)?.value
                val itemName = focusTaggingData.attributes.findByClass(BaseAttribute.ItemNameAttribute::class.java)?.value
                // This uses the same format as the stage-lane item name, but it is built for every
                // focus lane.
                val pageSubTitle = "$title|$laneName|$itemName"
                subtitleSubject.q(Tuple1(pageSubTitle))

                val contentId = clickEvent.attributes.findByClass(BaseAttribute.UIContentIdAttribute::class.java)?.value
                labelSubject.q(Tuple1(contentId))

                val contentType = clickEvent.attributes.findByClass(BaseAttribute.UIContentTypeAttribute::class.java)?.value
                stateLabelSubject.q(Tuple1(contentType))
            }

            // These three are emitted whether or not a click occurred.
            tileIndexSubject.q(Tuple1(itemPositionX))
            laneIndexSubject.q(Tuple1(tileIndex))
            titleSubject.q(Tuple1(title))

            // Only last-displayed stage tiles whose extraData is a Tile are returned. Personal-bar
            // and current tiles are not.
            val tilesToUpdate = lastStageListDisplayedTiles
                .mapNotNull { tileTagging ->
                    (tileTagging.extraData as? Tile)
                }

            // Duplicate tiles collapse in the set, and the lifecycle id may be null.
            return g_2.m0(Pair(pageLifecycleId, tilesToUpdate.toSet()))
        }

        return g_2.u0()
    }
}
