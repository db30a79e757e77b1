/*
 * Turns EPG row data and the current scroll position into row snapshots for the visible part of
 * the grid, and collects placeholder blocks for gaps in row data that should be fetched. calculate
 * walks props.rows, keeps rows inside the padded vertical window and hands each to updateViewRow,
 * which keeps items overlapping the horizontal viewport and reuses or recycles row item ids from
 * the previous snapshots. For rows not yet indexed, buildDataBlocks finds gaps with findGaps and
 * cuts those near the window into blocks with createFillerBlocks; all requests go out in one
 * onRetrieveData call.
 */
package de.meldalio.android.compose.grid

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toEpgGridFlags
import de.meldalio.util.log.Logger
import epg.grid.AffectDataPosition
import epg.grid.AffectDataSize
import epg.grid.AffectResult
import epg.grid.EpgGridConfiguration
import epg.grid.EpgGridContent
import epg.grid.EpgGridItem
import epg.grid.EpgGridRetrieveData
import epg.grid.EpgGridRetrieveItem
import epg.grid.EpgGridRow
import epg.grid.EpgGridRowItem
import epg.grid.EpgGridRowSnapshot
import epg.grid.spacing

class EpgGridCalculator<TItem> {

    companion object {
        /**
         * Shared by every instance of every item type; each new id is "ID_" plus its value, and it
         * only grows, so minted ids stay distinct.
         */
        private var idCounter = 0
    }

    /**
     * Sorts the previous snapshot's items that lie fully outside the horizontal viewport into
     * those ahead of the scroll and those behind it. Any direction other than Left, including Up
     * and Down, counts as rightward, so behind means Left and that list is sorted by ascending
     * posX; scrolling Left flips both sides and sorts by descending posX. A null row or null items
     * gives two empty lists.
     */
    private fun splitNeighbours(
        props: EpgGridContent<TItem>,
        config: EpgGridConfiguration,
        modelRow: EpgGridRowSnapshot<TItem>?,
    ): ViewItemsOutside<TItem> {

        val rowItems = modelRow?.items.orEmpty()

        val backwardAffectedLocation = when (props.scrollerPosition.directionX) {
            EpgGridScrollDirection.Left -> AffectedLocation.Right
            else -> AffectedLocation.Left
        }

        val forwardAffectedLocation = when (props.scrollerPosition.directionX) {
            EpgGridScrollDirection.Left -> AffectedLocation.Left
            else -> AffectedLocation.Right
        }

        val backwardScaleFactor = when (props.scrollerPosition.directionX) {
            EpgGridScrollDirection.Left -> -1
            else -> 1
        }

        val neighbours = rowItems
            .filter { rowItem ->
                val itemOverlap = computeItemOverlap(props, config, rowItem.item)
                itemOverlap.type == AffectedType.None &&
                        itemOverlap.location == backwardAffectedLocation
            }
            .sortedWith(ScaledWidthComparator(backwardScaleFactor))
            .toMutableList()

        // Items ahead of the scroll keep their row order; updateViewRow takes ids from the front
        // of this mutable list.
        val horizontal = rowItems.filterTo(ArrayList()) { rowItem ->
            val itemOverlap = computeItemOverlap(props, config, rowItem.item)
            itemOverlap.type == AffectedType.None &&
                    itemOverlap.location == forwardAffectedLocation
        }

        return ViewItemsOutside(
            inDirection = horizontal,
            againstDirection = neighbours,
        )
    }

    /**
     * Builds the fetch request for one row: gaps touching the padded window (scroll X minus
     * dataPaddingWidth, totalWidth wide) become blocks at most dataMissingWidth wide, tagged with
     * the row id.
     */
    private fun buildDataBlocks(
        props: EpgGridContent<TItem>,
        config: EpgGridConfiguration,
        dataRow: EpgGridRow<TItem>,
    ): EpgGridRetrieveData {

        val placeholders = findGaps(dataRow.items, config)
            .filter { missingDataItem ->
                val missingOverlap = computeGapOverlap(props, config, missingDataItem)
                missingOverlap.type == AffectedType.Full ||
                        missingOverlap.type == AffectedType.Partially
            }

        val retrieveItems = placeholders.flatMap { missingDataItem ->

            val dataWindowStart =
                props.scrollerPosition.positionValueX - config.dataPaddingWidth
            // Example: position 1000, padding 200, totalWidth 800 gives a window of 800..1600.
            val dataWindowEnd =
                dataWindowStart + config.totalWidth

            // Nothing here or in calculate catches this, so it ends the whole calculation.
            if (missingDataItem.positionStart == -Dp.Unspecified) {
                throw EpgCalculationException(
                    "The positionStart property has an invalid value."
                )
            }

            // A gap ending inside the window is filled backward from its end; any other gap is
            // filled forward from its start, or from the window start if it begins earlier. With
            // window 800..1600 and dataMissingWidth 300, gap 500..1200 gives 900..1200 and
            // 600..900, the second because 900 is still past 800; gap 1400..2000 gives only
            // 1400..1700, since 1700 is already past 1600.
            if (missingDataItem.positionEnd > dataWindowStart &&
                missingDataItem.positionEnd <= dataWindowEnd
            ) {
                // data is left of the window
                val startPosition = minOf(missingDataItem.positionEnd, dataWindowEnd)
                createFillerBlocks(
                    config = config,
                    dataWindowStart = dataWindowStart,
                    dataWindowEnd = dataWindowEnd,
                    posX = startPosition,
                    direction = -1,
                    availableWidth = startPosition - missingDataItem.positionStart,
                )
            } else {
                // data is right of the window
                val startPosition = maxOf(missingDataItem.positionStart, dataWindowStart)
                createFillerBlocks(
                    config = config,
                    dataWindowStart = dataWindowStart,
                    dataWindowEnd = dataWindowEnd,
                    posX = startPosition,
                    direction = 1,
                    availableWidth = missingDataItem.positionEnd - startPosition,
                )
            }
        }

        return EpgGridRetrieveData(
            id = dataRow.id,
            items = retrieveItems,
        )
    }

    /**
     * Emits blocks from posX, stepping left when direction is -1 and right otherwise, until
     * availableWidth is used up or the step start crosses the window edge it moves toward. A
     * backward block ends at the current position and a forward block starts there, so the last
     * block may reach past the window edge.
     */
    private fun createFillerBlocks(
        config: EpgGridConfiguration,
        dataWindowStart: Dp,
        dataWindowEnd: Dp,
        posX: Dp,
        direction: Int,
        availableWidth: Dp,
    ): List<EpgGridRetrieveItem> {

        val blocks = mutableListOf<EpgGridRetrieveItem>()
        var startAt = posX
        var remain = availableWidth

        while (
            remain > 0.dp / 2 &&
            if (direction == -1) {
                startAt > dataWindowStart
            } else {
                startAt < dataWindowEnd
            }
        ) {
            // Every block is dataMissingWidth wide except a shorter final one holding the rest.
            val nextOffset = minOf(remain, config.dataMissingWidth)
            var itemPosition = startAt

            if (direction == -1) {
                itemPosition -= nextOffset
            }

            val placeholder = EpgGridRetrieveItem(
                posX = itemPosition,
                width = nextOffset,
            )

            blocks.add(placeholder)

            startAt += nextOffset * direction
            remain -= nextOffset
        }

        return blocks
    }

    /**
     * Horizontal overlap with the unpadded viewport, from scroll X to scroll X plus windowWidth.
     */
    private fun computeItemOverlap(
        props: EpgGridContent<TItem>,
        config: EpgGridConfiguration,
        item: EpgGridItem<TItem>,
    ): AffectResult<Dp> {
        return AffectedSelfCheck.affectOf(
            window = AffectDataSize(
                positionStart = props.scrollerPosition.positionValueX,
                size = config.windowWidth,
            ),
            item = AffectDataSize(
                positionStart = item.posX,
                size = item.width,
            ),
        )
    }

    private fun computeGapOverlap(
        props: EpgGridContent<TItem>,
        config: EpgGridConfiguration,
        item: MissingDataItem,
    ): AffectResult<Dp> {
        return AffectedSelfCheck.computeAffect(
            window = AffectDataSize(
                positionStart = props.scrollerPosition.positionValueX - config.dataPaddingWidth,
                size = config.totalWidth,
            ).toRange(),
            item = AffectDataPosition(
                positionStart = item.positionStart,
                positionEnd = item.positionEnd,
            ),
        )
    }

    /**
     * Vertical overlap with the padded window; row i spans rowSize*i to rowSize*(i+1), so with
     * rowSize 50 row 3 covers 150..200.
     */
    private fun computeRowOverlap(
        props: EpgGridContent<TItem>,
        config: EpgGridConfiguration,
        index: Int,
    ): AffectResult<Dp> {
        return AffectedSelfCheck.affectOf(
            window = AffectDataSize(
                positionStart = props.scrollerPosition.positionValueY - config.dataPaddingHeight,
                size = config.totalHeight,
            ),
            item = AffectDataSize(
                positionStart = config.rowSize * index,
                size = config.rowSize,
            )
        )
    }

    /**
     * Also vertical, but against the unpadded window of height dataHeight from scroll Y, so rows
     * in the padding get no snapshot yet can still request data.
     */
    private fun computeColumnOverlap(
        props: EpgGridContent<TItem>,
        config: EpgGridConfiguration,
        index: Int,
    ): AffectResult<Dp> {
        return AffectedSelfCheck.affectOf(
            window = AffectDataSize(
                positionStart = props.scrollerPosition.positionValueY,
                size = config.dataHeight,
            ),
            item = AffectDataSize(
                positionStart = config.rowSize * index,
                size = config.rowSize,
            )
        )
    }

    /**
     * Returns null when the row lies outside the unpadded vertical view; otherwise the new
     * snapshot with true, or the previous snapshot with false if nothing changed. Reused items get
     * their state values updated in place either way.
     */
    private fun updateViewRow(
        props: EpgGridContent<TItem>,
        config: EpgGridConfiguration,
        viewRows: List<EpgGridRowSnapshot<TItem>>,
        dataIndex: Int,
        dataRow: EpgGridRow<TItem>,
    ): Pair<EpgGridRowSnapshot<TItem>, Boolean>? {

        val columnOverlap = computeColumnOverlap(props, config, dataIndex)
        if (columnOverlap.type != AffectedType.Full &&
            columnOverlap.type != AffectedType.Partially
        ) {
            // the row does not affect the current view - we can skip it for the moment.
            return null
        }

        // Matched by row id rather than index, so a row that moved is still found.
        val modelRow = viewRows.firstOrNull { modelRow -> modelRow.id == dataRow.id }
        val modelItems = splitNeighbours(props, config, modelRow)

        val newRowItems = mutableListOf<EpgGridRowItem<TItem>>()
        var hasNewItems = false

        // Assumes items are ordered by posX: the loop stops at the first item right of the
        // viewport and skips those left of it.
        for (dataItem in dataRow.items) {

            val itemOverlap = computeItemOverlap(props, config, dataItem)
            if (itemOverlap.type == AffectedType.Full ||
                itemOverlap.type == AffectedType.Partially
            ) {
                // the item overlaps the viewport
            } else if (itemOverlap.type == AffectedType.None &&
                itemOverlap.location == AffectedLocation.Right
            ) {
                // it is not necessary to check the next items because the next
                // items are right of this affected item.
                break
            } else {
                // The item does not overlap the viewport. We can skip it.
                continue
            }

            // Width hidden left of the viewport: a viewport starting at 1000 and an item at posX
            // 900 gives 100dp; uncropped items give zero.
            val leftOverlap = if (itemOverlap.type == AffectedType.Partially &&
                (itemOverlap.location == AffectedLocation.Left ||
                        itemOverlap.location == AffectedLocation.Both)
            ) {
                // The item is cropped to the left.
                itemOverlap.window.positionStart - itemOverlap.item.positionStart
            } else {
                0.dp
            }

            val focused =
                dataRow.id == props.focusData?.rowId &&
                        dataItem.id == props.focusData?.itemId

            // Example: an item at 100..160 with now at 160 is Previous, because Previous needs the
            // end at or before now and Now needs the end after now.
            val nowRelation = when {
                // Items starting after now are Next; without nowData every item is Unspecified.
                props.nowData == null -> EpgGridNowRelation.Unspecified
                dataItem.posX + dataItem.width <= props.nowData.pos -> EpgGridNowRelation.Previous
                dataItem.posX <= props.nowData.pos && dataItem.posX + dataItem.width > props.nowData.pos -> EpgGridNowRelation.Now
                else -> EpgGridNowRelation.Next
            }

            val modelItem = modelRow?.items
                ?.firstOrNull { modelItem -> modelItem.item.id == dataItem.id }

            // Same id and equal data keep the previous row item object, so it is not counted as a
            // change.
            if (modelItem != null &&
                modelItem.item == dataItem
            ) {
                // reuse the existing row item and update its state.
                modelItem.leftOverlap.value = leftOverlap
                modelItem.focused.value = focused
                modelItem.nowRelation.value = nowRelation
                newRowItems.add(modelItem)
            } else {

                // An item whose data changed keeps its old id; a new item takes the id of the
                // first remaining item ahead of the scroll, removed so no id is handed out twice;
                // a fresh id is minted only when none is left.
                val itemId = modelItem?.id
                    ?: if (modelItems.inDirection.isNotEmpty()) {
                        // reuse the identifier from an existing row item.
                        modelItems.inDirection.removeAt(0).id
                    } else {
                        // create a new identifier.
                        "ID_" + idCounter++
                    }

                newRowItems.add(
                    EpgGridRowItem(
                        id = itemId,
                        item = dataItem,
                        leftOverlap = leftOverlap,
                        focused = focused,
                        nowRelation = nowRelation,
                    )
                )

                hasNewItems = true
            }
        }

        // Appends up to two unused items ahead of the scroll and all items behind it, rechecked
        // against current data: gone items are dropped, changed ones are rebuilt with zero
        // overlap, no focus and Unspecified relation, and the rest are kept.
        val outsideItems = (modelItems.inDirection.take(2) + modelItems.againstDirection)
            .mapNotNull { rowItem ->
                val dataItem = dataRow.findItem(rowItem.item.id)

                if (dataItem == null) {
                    // The item does not exist any more. We can skip it.
                    null
                } else if (dataItem != rowItem.item) {
                    hasNewItems = true
                    EpgGridRowItem(
                        id = rowItem.id,
                        item = dataItem,
                        leftOverlap = 0.dp,
                        focused = false,
                        nowRelation = EpgGridNowRelation.Unspecified,
                    )
                } else {
                    rowItem
                }
            }

        newRowItems.addAll(outsideItems)

        // The previous snapshot survives only if no item was rebuilt, the item count matches and
        // the row index is unchanged.
        return if (
            !hasNewItems &&
            modelRow != null &&
            newRowItems.size == modelRow.items?.size &&
            modelRow.index == dataIndex
        ) {
            Pair(modelRow, false)
        } else {
            Pair(
                EpgGridRowSnapshot(
                    id = dataRow.id,
                    index = dataIndex,
                    items = newRowItems.toTypedArray(),
                ),
                true,
            )
        }
    }

    /**
     * Lists uncovered ranges of a row between 0 and gridWidth by tracking the end of the previous
     * item. Example: items 0..100 and 150..300 with gridWidth 500 give 100..150 and 300..500; an
     * empty row gives 0..gridWidth.
     */
    private fun findGaps(
        items: List<EpgGridItem<TItem>>,
        config: EpgGridConfiguration,
    ): List<MissingDataItem> {

        var index = 0.dp / 2

        val missingDataItems = mutableListOf<MissingDataItem>()

        for (dataItem in items) {
            // An item starting at or before the running end adds no gap, even if it overlaps its
            // predecessor.
            if (dataItem.posX > index) {
                missingDataItems.add(
                    MissingDataItem(
                        positionStart = index,
                        positionEnd = dataItem.posX
                    )
                )
            }
            index = dataItem.posX + dataItem.width
        }

        items.lastOrNull()?.let { lastItem ->
            if (lastItem.posX + lastItem.width < config.gridWidth) {
                missingDataItems.add(
                    MissingDataItem(
                        positionStart = lastItem.posX + lastItem.width,
                        positionEnd = config.gridWidth
                    )
                )
            }
        } ?: run {
            missingDataItems.add(
                MissingDataItem(
                    positionStart = 0.dp / 2,
                    positionEnd = config.gridWidth
                )
            )
        }

        // Keeps only gaps wider than spacing, logging each dropped one when the grid logging flag
        // is on.
        return missingDataItems.filter { missingDataItem ->
            val itemWidth = missingDataItem.positionEnd - missingDataItem.positionStart
            val result = itemWidth > spacing
            if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled && !result) {
                Logger.d(TAG) {
                    "found missing data with small width ($itemWidth)"
                }
            }
            result
        }
    }

    /**
     * Returns the new snapshots in props.rows order when any row changed or the row count differs
     * from viewRows, and null when viewRows can be kept. It may call onRetrieveData and marks rows
     * indexed on the way.
     */
    fun calculate(
        props: EpgGridContent<TItem>,
        config: EpgGridConfiguration,
        viewRows: List<EpgGridRowSnapshot<TItem>>,
    ): List<EpgGridRowSnapshot<TItem>>? {

        var dirty = false

        val unsortedNewRows = mutableListOf<EpgGridRowSnapshot<TItem>>()
        val epgGridRetrieveDataList = mutableListOf<EpgGridRetrieveData>()

        for ((dataIndex, dataRow) in props.rows.withIndex()) {

            // Uses the padded vertical window, taller than the one updateViewRow checks.
            val rowOverlap = computeRowOverlap(props, config, dataIndex)
            if (rowOverlap.type != AffectedType.Full &&
                rowOverlap.type != AffectedType.Partially
            ) {
                // the row is outside of the data window - we can skip it.
                continue
            }

            val updated = updateViewRow(props, config, viewRows, dataIndex, dataRow)
            if (updated != null) {

                unsortedNewRows.add(updated.first)
                dirty = dirty || updated.second
            }

            // A row is marked indexed only after it produced blocks, so a row with no gaps near
            // the window is checked again later, while a row is skipped as long as isIndexed stays
            // true.
            if (!dataRow.isIndexed) {
                val retrieveData = buildDataBlocks(props, config, dataRow)
                if (retrieveData.items.isNotEmpty()) {

                    epgGridRetrieveDataList.add(retrieveData)
                    dataRow.markIndexed()
                }
            }
        }

        // All rows' requests go out in one call, made only when at least one exists.
        props.onRetrieveData?.let { action ->
            if (epgGridRetrieveDataList.isNotEmpty()) {
                Logger.d(TAG) {
                    "onRetrieveData $epgGridRetrieveDataList"
                }
                action(epgGridRetrieveDataList)
            }
        }

        return when {
            dirty -> unsortedNewRows.toList()
            // Catches rows that left the view, which raise no changed flag.
            unsortedNewRows.size != viewRows.size -> unsortedNewRows.toList()
            else -> null
        }
    }

    /**
     * Orders row items by posX times scale, so -1 gives descending order; a null item throws.
     */
    private class ScaledWidthComparator<T>(
        private val scale: Int,
    ) : Comparator<EpgGridRowItem<T>> {
        override fun compare(o1: EpgGridRowItem<T>?, o2: EpgGridRowItem<T>?): Int {
            return compareValues(
                o1!!.item.posX.value * scale,
                o2!!.item.posX.value * scale,
            )
        }
    }

}
