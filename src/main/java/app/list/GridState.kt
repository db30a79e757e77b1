/*
 * Keeps a grid's selected line and column, its column count, its item width and a
 * ListConfiguration built from a GridConfig. Each selection is held twice, as a plain field and as
 * a Compose mutable state; the setters change only the state, while updatePosition changes both.
 * calcMaxPos clamps the state selection to the bounds of the given rows, and updatePosition moves
 * to a new position. Both return true when something changed and then clear focus on the listener
 * if it is a FocusComponent. updateConfiguration replaces the derived layout values when a
 * different config arrives.
 */
package app.list

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import de.meldalio.util.log.Logger

/**
 * A Wrapper for the State of a Grid and its current Layout
 */
@Suppress("unused")
internal class GridState(
        private var config: GridConfig,
        private var numberOfColumns: Int,
        private var selectedLine: ListSelection?,
        private var selectedColumn: ListSelection?,
        private var itemWidth: Dp) {

    private var listener: FocusNavigator? = null
    private val lineState = mutableStateOf(selectedLine)
    private val columnState = mutableStateOf(selectedColumn)
    /**
     * Starts at itemWidth times the selected column index, or 0 with no selection; for example,
     * 100.dp with column 2 gives 200.dp.
     */
    private val itemWidthState = mutableStateOf(columnOffset(selectedColumn?.index ?: 0))
    private var configuration = createListConfiguration(config)

    private fun createListConfiguration(config: GridConfig): ListConfiguration {
        return ListConfiguration(
                fixedFocus = config.fixedFocus,
                centralIndex = config.centralIndex,
                itemCount = config.itemCount,
                itemSize = config.sizes.itemSize,
                navigationIdPrefix = config.navigationIdPrefix,
                focusLayer = config.focusLayer
        )
    }

    // Offset of the given column, based on the item width
    fun columnOffset(column: Int): Dp = itemWidth * column

    /**
     * This plain field drives columnOffset, and setItemWidth does not change it.
     */
    fun getItemWidth() = itemWidth

    /**
     * Returns the raw number of the Dp held in itemWidthState, not the plain itemWidth field.
     */
    fun getItemWidthValue() = itemWidthState.value.value

    fun getConfiguration() = configuration

    fun getNumberOfColumns() = numberOfColumns

    fun getSelectedColumnValue() = columnState.value

    /**
     * Returns the plain field, which only updatePosition changes; getSelectedLineValue reads the
     * state that the setters and calcMaxPos also write.
     */
    fun getSelectedLine() = selectedLine

    fun getSelectedLineValue() = lineState.value

    fun setListener(listener: FocusNavigator?) {
        this.listener = listener
    }

    fun setItemWidth(itemWidth: Dp) {
        this.itemWidthState.value = itemWidth
    }

    fun setSelectedColumn(column: ListSelection?) {
        this.columnState.value = column
    }

    fun setSelectedLine(line: ListSelection?) {
        this.lineState.value = line
    }

    fun<T> calcMaxPos(items: Array<ListItem<GridRow<T>>>): Boolean {
        val logHandler = Logger.logHandler
        if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
            logHandler("GridState", "Enter calcMaxPos: ${getSelectedLineValue()?.index} x ${getSelectedColumnValue()}", null, null, null)
        }
        var ret = false

        // With no rows, both selections are cleared and true is returned even if they were already
        // null.
        if ( items.isEmpty() ) {
            setSelectedLine(null)
            setSelectedColumn(null)
            ret = true
        }
        else {
            // Clamps the line index to the last row; for example, index 7 with 5 rows gives 4, and
            // a missing selection counts as 0.
            val currMaxLine = minOf((getSelectedLineValue()?.index ?: 0), items.size - 1)
            if( (getSelectedLineValue()?.index ?: 0) > currMaxLine) {
                setSelectedLine(ListSelection(currMaxLine))
                ret = true
            }
            // The column limit comes from the clamped row's wrapped items, so 3 items give a
            // maximum index of 2; a row without data counts as one item, so only column 0 is
            // allowed.
            val currMaxColumn = minOf((getSelectedColumnValue()?.index ?: 0), (items.getOrNull(currMaxLine)?.data?.wrappedItems?.size ?: 1) - 1)
            if( (getSelectedColumnValue()?.index ?: 0) > currMaxColumn ) {
                setSelectedColumn(ListSelection(currMaxColumn))
                ret = true
            }
            // Focus is cleared only when a clamp actually moved the selection.
            if ( ret ) {
                val handler = Logger.logHandler
                if (handler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    handler("GridState", "Max Position set: ${getSelectedLineValue()?.index} x ${getSelectedColumnValue()}", null, null, null)
                }
                (listener as? FocusComponent)?.clearFocus()
            }
        }
        return ret
    }

    fun updatePosition(line: ListSelection?, column: ListSelection?): Boolean {
        val logHandler = Logger.logHandler
        if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
            logHandler("GridState", "UpdatePosition: ${selectedLine?.index} x ${selectedColumn}  --> ${line?.index} x ${column}", null, null, null)
        }
        var ret = false
        // A change needs a different object and a non-null index that differs from the state
        // index; a null argument never clears the selection.
        if( selectedLine !== line ) {
            if (line?.index != null && getSelectedLineValue()?.index != line.index) {
                selectedLine = line
                setSelectedLine(line)
                ret = true
            }
        }
        if( selectedColumn !== column ) {
            if (column?.index != null && getSelectedColumnValue()?.index != column.index) {
                selectedColumn = column
                setSelectedColumn(column)
                ret = true
            }
        }
        if (ret) {
            val handler = Logger.logHandler
            if (handler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                handler("GridState", "New Position: ${getSelectedLineValue()?.index} x ${getSelectedColumnValue()}", null, null, null)
            }
            (listener as? FocusComponent)?.clearFocus()
        }
        return ret
    }

    fun updateConfiguration(newConfig: GridConfig) {
        // Only the column count, the list configuration and itemWidth are replaced; the selection
        // and itemWidthState keep their values.
        if (this.config != newConfig) {
            val logHandler = Logger.logHandler
            if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                logHandler("GridState", "Config has been recalculated", null, null, null)
            }
            this.numberOfColumns = newConfig.numberOfColumns
            this.configuration = createListConfiguration(newConfig)
            this.itemWidth = newConfig.sizes.itemWidth
        }
    }
}
