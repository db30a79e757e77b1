/*
 * Renders a focusable grid by grouping a flat item array into rows and handing them to a row-based
 * list renderer, with each row's cells wrapped in navigation hosts. GridState holds the selected
 * line and column, the configuration and a width used to shift the optional side content. GridView
 * updates that state on every recomposition and reports changes through onSelection as (line,
 * column). Focus callbacks from each row container go to onFocusChanged, which focuses a cell
 * clamped to the row's size and records that column.
 */
package app.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import app.navigation.layer.FocusNavigator
import app.navigation.layer.renderNavigationHost
import de.meldalio.android.compose.navigation.Container
import de.meldalio.util.log.Logger
import kotlin.math.floor
import kotlin.math.min

@Composable
fun <TItem> GridView(
  config: GridConfig,
  items: Array<ListItem<TItem>>,
  modifier: Modifier = Modifier,
  onSelectedLine: ((List<Int>) -> Unit)? = null,
  selectedLine: ListSelection? = null,
  selectedColumn: ListSelection? = null,
  onSelection: ((Int?, Int?) -> Unit)? = null,
  content: (@Composable (Modifier) -> Unit)? = null,
  itemRenderer: @Composable (Modifier, ListItem<TItem>, String) -> Unit
) {
  // The state is remembered without keys, so the initial selection and width are read once; later
  // values arrive only through updateConfiguration and updatePosition.
  val state = remember {
    debug("GridState") { "generate state" }
    GridState(config, config.numberOfColumns, selectedLine, selectedColumn, config.sizes.itemWidth)
  }
  state.updateConfiguration(config)

  // Rows are rebuilt only when a different items array instance or column count arrives; mutating
  // the same array in place keeps the old rows.
  val listItems = remember(items, config.numberOfColumns) {
    debug("GridState") {
      "generating listItems ${items.hashCode()} -- ${selectedLine?.index} x ${selectedColumn?.index}"
    }
    val elements = buildRows(config.numberOfColumns, items)
    // When calcMaxPos returns true for the rebuilt rows, the current selection is reported to the
    // caller.
    if (state.calcMaxPos(elements) && onSelection != null) {
      onSelection(state.getSelectedLineValue()?.index, state.getSelectedColumnValue()?.index)
    }
    elements
  }

  // recalculate on each recomposition/new render
  if (state.updatePosition(selectedLine, selectedColumn) && state.calcMaxPos(listItems) && onSelection != null) {
    onSelection(state.getSelectedLineValue()?.index, state.getSelectedColumnValue()?.index)
  }

  renderItems(
    listItems, state.getConfiguration(), modifier, state.getSelectedLineValue(),
    onRetrieveData = {
      // reports the items of the lines around each given line
      onSelectedLine?.invoke(it.flatMap { index ->
        ((index - 1) * state.getNumberOfColumns()) until ((index + 2) * state.getNumberOfColumns())
      }.distinct().filter { it in items.indices })
    }, onSelectionChanged = {
      if (it != null) state.setSelectedLine(ListSelection(it))
      if (onSelection != null) {
        // The line is updated only for a non-null index, but the selection is reported either way.
        onSelection.invoke(state.getSelectedLineValue()?.index, state.getSelectedColumnValue()?.index)
      }
    }, content = {
      renderPadded(content, state, it)
    }, itemRenderer = { childModifier, item, id ->
      debug("GridState") { "rendering row ${(item.item.data?.lineNumber ?: 0) + 1} - ${item.item.dataIndex}" }
      // the container component asks filter on focus, calls onFocusEnter when the focus enters its tree, onLongClick when its
      // element loses the focus to none
      LayerScope.Container(
        id,
        filter = { focus ->
          onFocusChanged(state, onSelection, focus, item, id, "FocusSet")
          true
        },
        onFocusEnter = { focus ->
          onFocusChanged(state, onSelection, focus, item, id, "FocusInTree")
        },
        onLongClick = { focus ->
          onFocusChanged(state, onSelection, focus, item, id, "FocusLost")
        },
        content = {
          Box(
            modifier = childModifier.applyFocusModifier().fillMaxWidth()
          ) {
            // Each cell gets the id "${id}__${index}", which onFocusChanged targets. A row without
            // data renders no cells.
            item.item.data?.wrappedItems?.forEachIndexed { index, value ->
              LayerScope.renderNavigationHost(
                onReturn = {_ ->
                  if (state.getSelectedColumnValue()?.index != index) {
                    // Returning from a cell selects its column. The side content is shifted only
                    // when content was provided.
                    state.setSelectedColumn(ListSelection(index))
                    onSelection?.invoke(state.getSelectedLineValue()?.index, state.getSelectedColumnValue()?.index)
                    if (content != null) {
                      state.setItemWidth(state.columnOffset(index))
                    }
                  }
                }
              ) {
                itemRenderer(Modifier.offset(x = state.columnOffset(index)), value, "${id}__${index}")
              }
            }
          }
        }
      )
    }
  )
}

/**
 * Clamps the selected column to the row's last cell. For example, column 4 in a 2-cell row becomes
 * 1, no selection gives 0, and a row with null data gives 0. It then focuses that cell, reports a
 * changed column, and always updates the item width and stores the navigator as listener.
 */
private fun <T> onFocusChanged(
  state: GridState,
  onSelection: ((Int?, Int?) -> Unit)?,
  focus: FocusNavigator,
  item: ListViewItem<GridRow<T>>,
  id: String,
  reason: String
) {
  val column = (state.getSelectedColumnValue()?.index ?: 0).coerceAtMost((item.item.data?.wrappedItems?.size
    ?: 1) - 1)
  debug("GridState") { "$reason: use Column: $column" }
  focus.focus("${id}__${column}")
  if (state.getSelectedColumnValue()?.index != column) {
    state.setSelectedColumn(ListSelection(column))
    if (onSelection != null) {
      onSelection.invoke(state.getSelectedLineValue()?.index, state.getSelectedColumnValue()?.index)
    }
  }
  state.setItemWidth(state.columnOffset(column))
  state.setListener(focus)
}

@Composable
private fun renderPadded(
  content: (@Composable (Modifier) -> Unit)?,
  state: GridState,
  modifier: Modifier
) {
  // The item width value is used directly as a dp offset.
  content?.invoke(modifier.offset(x = Dp(state.getItemWidthValue())))
}

/**
 * For non-negative inputs this equals integer division: item 7 with 3 columns is row 2.
 */
private fun rowOf(selectedItem: Int, numberOfColumns: Int): Int {
  return floor(selectedItem.toFloat() / numberOfColumns).toInt()
}

// groups the items into rows of numberOfColumns entries
private fun <TItem> buildRows(
  numberOfColumns: Int,
  items: Array<ListItem<TItem>>
): Array<ListItem<GridRow<TItem>>> {
  val rows = mutableListOf<ListItem<GridRow<TItem>>>()
  if (items.isNotEmpty()) {
    // With 7 items and 3 columns, lastRow is 2 and the slices are 0..2, 3..5 and 6. Only the last
    // row may be shorter.
    val lastRow = rowOf(items.size - 1, numberOfColumns)
    for (current in 0..lastRow) {
      val element = items.slice(
        (current * numberOfColumns) until min(items.size, ((current + 1) * numberOfColumns))
      )
      val gridRow = GridRow(current, element)
      // The row's third argument is true when any element in it is null or temporary.
      rows.add(ListItem(current, gridRow, element.any { it == null || it.isTemporary }))
    }
  }
  debug("GridState") { "generated ListItems - ${rows.size}" }
  return rows.toTypedArray()
}

/**
 * The message lambda is evaluated only when a log function is set and DEBUG is enabled.
 */
private inline fun debug(tag: String, message: () -> String) {
  val log = Logger.logFunction
  if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
    log(tag, message(), null, null, null)
  }
}
