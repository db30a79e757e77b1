/*
 * Renders a list's items in Compose: renderListContent walks the wrapped item list and hands each
 * entry to renderListItem under a key of its id. Each item sits in its own navigation host whose
 * return callback reports that item as focused, is shifted along the list axis by its position,
 * and is drawn by the caller's itemRenderer with a navigation id built from the configured prefix.
 * Both levels write a debug log line when the list-content flag is on.
 */
package app.list

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.runtime.StableWrapper
import app.configuration.AppContext
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import app.navigation.layer.renderNavigationHost
import app.settings2.toComposeScope
import app.settings2.toListFlags
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.util.log.Logger

object ListContentRenderer {
    @Composable
    fun <TItem> renderListContent(
        config: ListConfiguration,
        items: StableWrapper<List<ListViewItem<TItem>>>?,
        onItemFocused: (ListViewItem<TItem>) -> Unit,
        itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit
    ) {
        val listScope = AppContext.toComposeScope()
        val flags = listScope.toListFlags()
        // Logs only when the flag is set, a sink exists and the minimum level admits DEBUG; this
        // runs on every recomposition.
        if (flags.logListContent) {
            val log = Logger.sink
            if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                log("ListContent", "render", null, null, true)
            }
        }

        // A null wrapper or null value renders nothing; keying by id ties each item's composition
        // state to that item rather than to its slot, so shifting the list keeps state with the
        // right entry.
        items?.value?.forEach { wrapper ->
            key(wrapper.id) {
                renderListItem(config.orientation, wrapper, config.navigationIdPrefix, onItemFocused, itemRenderer)
            }
        }
    }

    @Composable
    fun <TItem> renderListItem(
        orientation: ListOrientation,
        viewItem: ListViewItem<TItem>,
        id: String?,
        onItemFocused: (ListViewItem<TItem>) -> Unit,
        itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit
    ) {
        // Rebuilt only when the item or the caller's callback changes; the FocusComponent argument
        // is ignored and the item itself is reported.
        val focusCallback = remember(viewItem, onItemFocused) {
            { _: FocusComponent -> onItemFocused(viewItem); }
        }
        LayerScope.renderNavigationHost(
            onReturn = focusCallback
        ) {
            val listScope = AppContext.toComposeScope()
            val flags = listScope.toListFlags()
            if (flags.logListContent) {
                val log = Logger.sink
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(
                        "ListContentItem",
                        "render: id ${viewItem.id} dataIndex ${viewItem.item.dataIndex} position ${viewItem.position}",
                        null,
                        null,
                        true
                    )
                }
            }
            // The item's position becomes an offset along the list axis (negative before the first
            // item of a carousel): vertical for a vertical list, horizontal otherwise.
            val modifier = if (orientation == ListOrientation.Vertical) Modifier.offset(y = viewItem.position.value) else Modifier.offset(
                x = viewItem.position.value
            )
            // A null prefix counts as empty: prefix "wheel" and item id 3 give "wheel3".
            itemRenderer(modifier, viewItem, (id ?: "") + viewItem.id)
        }
    }
}
