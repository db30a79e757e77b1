/*
 * Composes a grid from prepared row snapshots in three nested levels: rows, the items in each row,
 * and single items. Each item is placed by offset and passed to the caller's itemRenderer with its
 * size and click handling. Rows and items are keyed by id. When the grid logging flag is on and
 * the logger allows debug output, each level logs its renders, and rows and items also log when
 * they enter and leave composition.
 */
package epg.grid

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import app.configuration.AppContext
import app.lane.clickableTv
import app.settings2.defaultConfig
import app.settings2.toComposeScope
import app.settings2.toEpgGridFlags
import de.meldalio.util.log.Logger

@Composable
fun <TItem> renderRows(
    viewRows: List<EpgGridRowSnapshot<TItem>>,
    rowSize: Dp,
    onClick: ((item: EpgGridItem<TItem>) -> Unit)?,
    itemRenderer: @Composable (modifier: Modifier, rowItem: EpgGridRowItem<TItem>) -> Unit
) {
    // Logging needs both the grid flag and a sink at debug level or finer; the sink is read once
    // into a local so the null check still holds when it is called.
    if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
        val sink = Logger.sink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("EpgGridContent", "render", null, null, true)
        }
    }

    for (viewRow in viewRows) {
        // Keying by the row id keeps each row's composition state tied to its identity when rows are
        // added, removed or reordered.
        key(viewRow.id) {
            renderRow(viewRow, rowSize, onClick, itemRenderer)
        }
    }
}

@Composable
fun <TItem> renderRow(
    viewRow: EpgGridRowSnapshot<TItem>,
    rowSize: Dp,
    onClick: ((item: EpgGridItem<TItem>) -> Unit)?,
    itemRenderer: @Composable (modifier: Modifier, rowItem: EpgGridRowItem<TItem>) -> Unit
) {
    if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
        val sink = Logger.sink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("EpgGridContentRow", "render - view id: ${viewRow.id} items: ${viewRow.items.size}", null, null, true)
        }
    }

    for (viewItem in viewRow.items) {
        key(viewItem.id) {
            // The row's own index, not its position in viewRows, decides how far down the item is
            // drawn.
            renderItem(viewItem, viewRow.index, rowSize, onClick, itemRenderer)
        }
    }

    if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
        // Keyed on Unit, the effect runs once when the row enters composition, and its dispose
        // block runs when the row leaves, so these logs mark the row's lifetime rather than each
        // recomposition.
        DisposableEffect(Unit) {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink("EpgGridContentRow", "render - onActive - view id: ${viewRow.id}", null, null, true)
            }

            onDispose {
                val disposeSink = Logger.sink
                if (disposeSink != null && Logger.level <= Logger.Level.DEBUG) {
                    disposeSink("EpgGridContentRow", "render - onDispose - view id: ${viewRow.id}", null, null, true)
                }
            }
        }
    }
}

@Composable
fun <TItem> renderItem(
    viewItem: EpgGridRowItem<TItem>,
    rowIndex: Int,
    rowSize: Dp,
    onClick: ((item: EpgGridItem<TItem>) -> Unit)?,
    itemRenderer: @Composable (modifier: Modifier, rowItem: EpgGridRowItem<TItem>) -> Unit
) {
    val config = defaultConfig.current

    if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
        val sink = Logger.sink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("EpgGridContentItem", "render - view id: ${viewItem.id} data id: ${viewItem.item.id}", null, null, true)
        }
    }

    // Items are placed absolutely: x comes from the item's posX and y from the row index times the
    // row height, so row 3 with 40dp rows sits at 120dp.
    val modifier = Modifier
        .offset(viewItem.item.posX, rowIndex * rowSize)

    // The renderer receives the offset, click handling, and a box exactly one row high and as wide
    // as the item; a null onClick still installs clickableTv, but the click then does nothing.
    itemRenderer(
        modifier
            .clickableTv(
                enableTouchMode = config.enableTouchMode,
                onClick = { onClick?.invoke(viewItem.item) }
            )
            .height(rowSize)
            .width(viewItem.item.width),
        viewItem,
    )

    if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
        DisposableEffect(Unit) {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink("EpgGridContentItem", "render - onActive - view id: ${viewItem.id} data id: ${viewItem.item.id}", null, null, true)
            }

            onDispose {
                val disposeSink = Logger.sink
                if (disposeSink != null && Logger.level <= Logger.Level.DEBUG) {
                    disposeSink("EpgGridContentItem", "render - onDispose - view id: ${viewItem.id} data id: ${viewItem.item.id}", null, null, true)
                }
            }
        }
    }
}
