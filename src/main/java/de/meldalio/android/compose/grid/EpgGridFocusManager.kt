/*
 * Moves a focus point and a scroll offset across a grid of rows whose items have horizontal
 * positions and widths, and publishes which item is under the focus point. Public moves (item
 * steps, row steps, pixel scrolls, pans, jumps) change the focus position, the grid position or
 * both through updateFocusState and updateGridState. Each move then calls clampScrollPosition,
 * which scrolls the grid so the focus stays inside the window and ends by calling
 * updateFocusedItemState. Callers must supply rows and config through updateRows first, because
 * every lookup and padding step reads the current rows and config.
 */
package de.meldalio.android.compose.grid

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import de.meldalio.util.log.Logger
import display.absolutValue
import epg.grid.addPositionPadding
import epg.grid.addRowPadding
import epg.grid.spacing
import epg.grid.AffectDataSize
import epg.grid.EpgGridConfiguration
import epg.grid.EpgGridFocusData
import epg.grid.EpgGridFocusFindResult
import epg.grid.EpgGridItem
import epg.grid.EpgGridRow
import epg.grid.EpgGridState
import app.settings2.toComposeScope
import app.settings2.toEpgGridFlags

/**
 * Owns no positions itself: all focus, grid and selection state lives in the shared model, and the
 * manager only reads and rewrites those values.
 */
class EpgGridFocusManager<TItem>(
    private var config: EpgGridConfiguration,
    val model: EpgGridState
) {

    /**
     * Gates selection publishing: while false, updateFocusedItemState keeps model.focusData at
     * null.
     */
    private var hasFocus: Boolean = false

    private var rows: List<EpgGridRow<TItem>> = emptyList()

    /**
     * Callback run only when the item under focus differs from the last published one.
     */
    private var onFocusItem: ((EpgGridItem<TItem>) -> Unit)? = null

    /**
     * General focus logic:
     *
     * [config.dataWidth]         The maximum width of all items and spaces combined.
     * [config.windowWidth]       The maximum screen width where we can move through the [config.dataWidth]
     *
     * [config.safeArea]          Defines how much "safe area" should be around the focused element
     * [model.gridPosition]       The first item is not necessarily on Pos 0. Defines how much
     *                            each row is scrolled. Contains the posX and posY
     * [model.focusPosition]      Defines the position of the actually focused Element.
     *                            In case that our gridPosition is scrolled it also has a posX different from 0.
     */
    fun scrollToPosition(
        gridPosX: Dp? = null,
        gridPosY: Dp? = null,
        focusPosX: Dp? = null,
        focusPosY: Dp? = null
    ): Boolean {

        // All-null calls change nothing and still report success.
        if (gridPosX == null && gridPosY == null && focusPosX == null && focusPosY == null) {
            return true
        }

        // Focus is written before the grid so that the clamp afterwards can override a requested
        // grid position that would leave the focus outside the window or safe area.
        updateFocusState(posX = focusPosX, posY = focusPosY, direction = EpgGridFocusDirection.Right)
        updateGridState(posX = gridPosX, posY = gridPosY, useSnap = true)
        clampScrollPosition(true)

        return true
    }

    private fun clearFixedPosition() {
        if (model.focusPosition.value.hasFixedPosX) {
            updateFocusState(hasFixedPosX = false)
        }
    }

    /**
     * Pins focus X to the middle of the item's visible part so vertical moves keep a column; the
     * guard means only the first vertical move after a horizontal item step recomputes it.
     * Example: item 800..1400, grid 300, window 1000 gives right 1300, left 800, posX 1050.
     */
    private fun setFixedPos(item: EpgGridFocusFindResult<TItem>) {
        if (!model.focusPosition.value.hasFixedPosX) {
            val itemRight = item.item.posX + item.item.width
            val gridRight = model.gridPosition.value.posX + config.windowWidth

            val itemLeft = item.item.posX
            val gridLeft = model.gridPosition.value.posX

            val right = minOf(itemRight, gridRight)
            val left = maxOf(itemLeft, gridLeft)

            // Posx is inside the item
            val posX = left + (right - left) / 2

            updateFocusState(posX = posX, hasFixedPosX = true)

            // Logs only when the grid logging flag is on, a printer is installed and DEBUG passes
            // the minimum level.
            if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
                val tag = Companion.TAG
                val printer = Logger.printer
                if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    printer(tag, "setFixedPosX: ${model.focusPosition.value}", null, null, null)
                }
            }
        }
    }

    /**
     * Null arguments keep the current value; every write goes through addRowPadding with the
     * current row count.
     */
    private fun updateFocusState(
        posX: Dp? = null,
        posY: Dp? = null,
        hasFixedPosX: Boolean? = null,
        direction: EpgGridFocusDirection? = null,
    ) {

        val newState = model.focusPosition.value.copy(
            posX = posX ?: model.focusPosition.value.posX,
            posY = posY ?: model.focusPosition.value.posY,
            hasFixedPosX = hasFixedPosX ?: model.focusPosition.value.hasFixedPosX,
            direction = direction ?: model.focusPosition.value.direction,
        )
        model.focusPosition.value = newState.addRowPadding(config, rows.size)
    }

    /**
     * Same merge rule as updateFocusState, with addPositionPadding applied on every write.
     */
    private fun updateGridState(posX: Dp? = null, posY: Dp? = null, useSnap: Boolean? = null) {

        val newPosition = model.gridPosition.value.copy(
            posX = posX ?: model.gridPosition.value.posX,
            posY = posY ?: model.gridPosition.value.posY,
            useSnap = useSnap ?: model.gridPosition.value.useSnap
        )

        model.gridPosition.value = newPosition.addPositionPadding(config, rows.size)
    }

    /**
     * Only moves the grid when the focus would enter the safe area, and always finishes by
     * refreshing the published focus item. Right example: window 1000, safeArea 100, focus 1500,
     * grid 300, gridWidth 5000 gives min(4000, 600) = 600 > 300, so grid becomes 600 and the focus
     * sits 100 inside the right edge.
     */
    private fun clampScrollPosition(useSnap: Boolean = false) {

        val focusPosX = model.focusPosition.value.posX
        val gridPosX = model.gridPosition.value.posX

        // Scroll right
        if (minOf(
                config.gridWidth - config.windowWidth,
                focusPosX - config.windowWidth + config.safeArea
            ) > gridPosX
        ) {
            updateGridState(
                posX = (focusPosX - config.windowWidth + config.safeArea),
                useSnap = useSnap
            )
        }
        // Scroll Left
        else if (
            maxOf(
                0.dp / 2,
                focusPosX - config.safeArea
            ) < gridPosX
        ) {
            // Left example: focus 350, safeArea 100, grid 300 gives 250 < 300, so grid becomes
            // 250.
            updateGridState(posX = (focusPosX - config.safeArea), useSnap = useSnap)
        }

        val focusPosY = model.focusPosition.value.posY
        val gridPosY = model.gridPosition.value.posY

        // Scroll Down
        if (focusPosY - config.dataHeight >= gridPosY) {
            updateGridState(
                posY = focusPosY - config.dataHeight + config.rowSize,
                useSnap = useSnap
            )
        }
        // Scroll Up
        else if (focusPosY < gridPosY) {
            updateGridState(posY = focusPosY, useSnap = useSnap)
        }

        updateFocusedItemState()
    }

    /**
     * Returns the first row whose band contains focus Y and, in that row, the first item
     * containing the narrow probe at focus X; null when nothing matches.
     */
    internal fun findCurrentFocusItem(): EpgGridFocusFindResult<TItem>? {

        var affectedItem: EpgGridFocusFindResult<TItem>? = null

        // For left focus movement the search area starts at the focus position, otherwise it ends there
        val focusSearchMaxAffectedSize =
            if (model.focusPosition.value.direction == EpgGridFocusDirection.Left) {
                // The probe is 0.05dp wide. Its side of posX keeps a focus placed on an item's
                // left edge (moving left) or right edge (moving right) inside that same item.
                AffectDataSize(
                    model.focusPosition.value.posX,
                    0.1.dp / 2
                )
            } else {
                AffectDataSize(
                    model.focusPosition.value.posX - 0.1.dp / 2,
                    0.1.dp / 2
                )
            }

        val focusAffectedSize = AffectDataSize(
            model.focusPosition.value.posY,
            0.1.dp / 2
        )

        rows
            .forEachIndexed { rowIndex, row ->

                val affectedItemSelfCheck = AffectedSelfCheck.affectOf(
                    AffectDataSize(
                        config.rowSize * rowIndex,
                        config.rowSize
                    ),
                    focusAffectedSize
                )

                if (affectedItemSelfCheck.type == AffectedType.Full) {
                    row.items
                        .forEachIndexed { itemIndex, item ->

                            val affectedSelfCheck = AffectedSelfCheck.affectOf(
                                AffectDataSize(item.posX, item.width),
                                focusSearchMaxAffectedSize
                            )

                            if (affectedSelfCheck.type == AffectedType.Full) {
                                affectedItem = EpgGridFocusFindResult(
                                    rows = rows,
                                    row = row,
                                    rowIndex = rowIndex,
                                    items = row.items,
                                    item = item,
                                    itemIndex = itemIndex
                                )
                                return affectedItem
                            }

                        }
                }
            }

        return affectedItem
    }

    /**
     * Only the vertical position is reset to the first row; focus X is pinned to the current
     * item's visible centre.
     */
    fun scrollToStart(): Boolean {

        findCurrentFocusItem()?.let {
            setFixedPos(it)
        }

        updateFocusState(posY = 0.dp / 2)

        clampScrollPosition(true)

        return true
    }

    /**
     * Either reveals the rest of the current item or steps to the previous one; always returns
     * true, even when nothing moves.
     */
    fun focusPreviousItem(): Boolean {

        clearFixedPosition()

        val currentItem = findCurrentFocusItem()

        if (currentItem != null) {

            // The current item starts left of the safe area, so focus goes to its left edge and
            // the clamp scrolls it into view.
            if (currentItem.item.posX < model.gridPosition.value.posX + config.safeArea) {
                updateFocusState(
                    posX = currentItem.item.posX,
                    direction = EpgGridFocusDirection.Left
                )

                clampScrollPosition()
            } else {
                val nextItem = currentItem.items.getOrNull(currentItem.itemIndex - 1)

                if (nextItem != null) {

                    val spaceBetween =
                        (currentItem.item.posX - (nextItem.posX + nextItem.width)).absolutValue
                    if (spaceBetween < spacing) {
                        // Long previous items are entered one window-minus-margins at a time.
                        // Example: current at 2000, previous 0..2000, window 1000, safeArea 100
                        // gives max(0, 1200) = 1200.
                        updateFocusState(
                            posX = maxOf(
                                nextItem.posX,
                                currentItem.item.posX - (config.windowWidth - config.safeArea * 2)
                            ),
                            direction = EpgGridFocusDirection.Left
                        )

                        clampScrollPosition()
                    } else {
                        // A gap of at least spacing counts as a missing item: focus does not move
                        // and only a debug message is written.
                        if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
                            val tag = Companion.TAG
                            val printer = Logger.printer
                            if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                                printer(
                                    tag,
                                    "Found a missing item between the currentItem (${currentItem.item.id}) and the nextItem (${nextItem.id}).",
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                    }

                }

            }

        }

        return true
    }

    /**
     * Moves only the focus; the grid follows through the clamp without snapping. The pixel value
     * is used directly as a Dp amount.
     */
    fun scrollLeft(pixel: Float): Boolean {

        updateFocusState(
            posX = Dp(model.focusPosition.value.posX.value - pixel),
            direction = EpgGridFocusDirection.Left
        )

        clampScrollPosition()
        return true
    }

    fun scrollRight(pixel: Float): Boolean {

        updateFocusState(
            posX = Dp(model.focusPosition.value.posX.value + pixel),
            direction = EpgGridFocusDirection.Right
        )

        clampScrollPosition()
        return true
    }

    /**
     * Mirror of focusPreviousItem: reveal the current item's right part, otherwise step to the
     * next adjacent item.
     */
    fun focusNextItem(): Boolean {

        clearFixedPosition()

        val currentItem = findCurrentFocusItem()

        if (currentItem != null) {
            if (currentItem.item.posX + currentItem.item.width > model.gridPosition.value.posX + config.windowWidth - config.safeArea) {

                // Focus on the right edge with direction Right still resolves to this item, so
                // repeated calls keep revealing it until it fits.
                updateFocusState(
                    posX = (currentItem.item.posX + currentItem.item.width),
                    direction = EpgGridFocusDirection.Right
                )
                clampScrollPosition()
            } else {
                val nextItem = currentItem.items.getOrNull(currentItem.itemIndex + 1)

                if (nextItem != null) {

                    // Check if we can scroll to the nextItem
                    val spaceBetween =
                        (currentItem.item.posX + currentItem.item.width - nextItem.posX).absolutValue
                    if (spaceBetween < spacing) {
                        // Lands at the next item's right edge or one window-minus-margins into it.
                        // Example: next at 1000, width 300, window 1000, safeArea 100 gives 1000 +
                        // min(800, 300) = 1300.
                        updateFocusState(
                            posX = (nextItem.posX + minOf(
                                config.windowWidth - config.safeArea * 2,
                                nextItem.width
                            )),
                            direction = EpgGridFocusDirection.Right
                        )
                        clampScrollPosition()
                    } else {
                        if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
                            val tag = Companion.TAG
                            val printer = Logger.printer
                            if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                                printer(
                                    tag,
                                    "Found a missing item between the currentItem (${currentItem.item.id}) and the nextItem (${nextItem.id}).",
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                    }


                }
            }
        }

        return true
    }

    /**
     * Returns false on the last row so the caller can treat the move as unhandled, and true when
     * no item is under focus. Example: rowSize 50, rowIndex 2, step 1 gives posY 150.
     */
    fun moveFocusNext(step: Int): Boolean {
        val focusItem = findCurrentFocusItem()

        if (focusItem != null && focusItem.rowIndex < focusItem.rows.size - 1) {
            updateFocusState(
                posY = config.rowSize * (focusItem.rowIndex + step)
            )
            // Uses the item found before the Y change, so the pinned X comes from the row being
            // left.
            setFixedPos(focusItem)
            clampScrollPosition()
            return true
        } else if (focusItem != null && focusItem.rowIndex == focusItem.rows.size - 1) {
            return false
        } else {
            return true
        }

    }

    /**
     * Returns false on the first row and true when no item is under focus.
     */
    fun moveFocusPrevious(step: Int): Boolean {
        val focusItem = findCurrentFocusItem()

        if (focusItem != null && focusItem.rowIndex > 0) {
            updateFocusState(
                posY = config.rowSize * (focusItem.rowIndex - step)
            )
            setFixedPos(focusItem)
            clampScrollPosition()
            return true
        } else if (focusItem != null && focusItem.rowIndex == 0) {
            return false
        } else {
            return true
        }

    }

    /**
     * Moves focus and grid by the same amount so the focus keeps its place on screen, with
     * snapping on.
     */
    fun panBackward(pixel: Float): Boolean {

        updateFocusState(
            posX = Dp(model.focusPosition.value.posX.value - pixel),
            direction = EpgGridFocusDirection.Left
        )
        updateGridState(posX = Dp(model.gridPosition.value.posX.value - pixel), useSnap = true)

        clampScrollPosition(true)
        return true
    }

    fun panForward(pixel: Float): Boolean {

        // Scroll right
        updateFocusState(
            posX = Dp(model.focusPosition.value.posX.value + pixel),
            direction = EpgGridFocusDirection.Right
        )

        // Scroll right
        updateGridState(posX = Dp(model.gridPosition.value.posX.value + pixel), useSnap = true)

        clampScrollPosition(true)
        return true
    }

    /**
     * Shifts the grid by the same amount the focus moves, keeping the focused row at the same
     * screen offset. Example: grid 100, focus 200, rowSize 50, index 6 gives focus 300 and grid
     * 200.
     */
    fun scrollToRow(id: String): Boolean {
        val rowIndex = rows.indexOfFirst { x -> x.id == id }

        val rowPos = model.gridPosition.value.posY + ((config.rowSize * rowIndex) - model.focusPosition.value.posY)

        updateFocusState(posY = config.rowSize * rowIndex, direction = EpgGridFocusDirection.Right)
        updateGridState(posY = rowPos, useSnap = true)

        clampScrollPosition(true)
        return true
    }

    fun setFocused(focus: Boolean) {
        hasFocus = focus

        updateFocusedItemState()
    }

    fun updateFocusedItemState() {
        if (hasFocus) {
            findCurrentFocusItem()?.let { current ->

                val selectedState = model.focusData.value
                // Compares both ids so an equal item id in another row still counts as a change;
                // the callback runs before focusData is replaced.
                if (selectedState?.itemId != current.item.id
                    || selectedState.rowId != current.row.id
                ) {
                    onFocusItem?.invoke(current.item)
                    model.focusData.value =
                        EpgGridFocusData(current.row.id, current.item.id)
                }
            } ?: run {
                // No item under focus clears the selection.
                model.focusData.value = null
            }
        } else {
            model.focusData.value = null
        }
    }

    /**
     * Rows, config and callback are always replaced. Positions are re-padded only when the row
     * count changes; a new config alone, or new rows of equal count, leave the positions as they
     * are until the next update.
     */
    fun updateRows(
        nextRows: List<EpgGridRow<TItem>>,
        nextConfig: EpgGridConfiguration,
        nextOnFocusItem: ((EpgGridItem<TItem>) -> Unit)?
    ) {
        val rowsChanged = this.rows.size != nextRows.size
        this.rows = nextRows
        this.config = nextConfig
        this.onFocusItem = nextOnFocusItem

        if (rowsChanged) {
            val newGridPos = this.model.gridPosition.value.copy(useSnap = true)
            model.gridPosition.value = newGridPos.addPositionPadding(this.config, this.rows.size)
            model.focusPosition.value = model.focusPosition.value.addRowPadding(this.config, this.rows.size)
        }
    }

    companion object
}
