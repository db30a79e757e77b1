package list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListSelection
import app.list.ListViewItem
import androidx.compose.ui.semantics.semantics
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/**
 * The list (app.list.renderItems) in the TV-provider demo's form: [items] are slots, a null slot not yet
 * loaded (a temporary item stands in it), [listOptions] its configuration and [index] its selection.
 */
@Composable
fun <TItem> renderItems(
    items: Array<ListItem<TItem>?>,
    listOptions: ListConfiguration,
    modifier: Modifier = Modifier,
    index: ListSelection? = null,
    onSelectionChanged: ((Int) -> Unit)? = null,
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit
) = app.list.renderItems(
    items = Array<ListItem<TItem>>(items.size) { items[it] ?: ListItem(dataIndex = it, isTemporary = true) },
    config = listOptions, modifier = modifier, selection = index, onSelectionChanged = onSelectionChanged, itemRenderer = itemRenderer
)

/** The list (app.list.renderItems) in the channel list's form: [tags] tag the list for tests. */
@Composable
fun <TItem> renderItems(
    items: Array<ListItem<TItem>>,
    config: ListConfiguration,
    modifier: Modifier = Modifier,
    selection: ListSelection? = null,
    onSelectionChanged: ((Int) -> Unit)? = null,
    tags: TestTags? = null,
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit
) = app.list.renderItems(
    items = items, config = config, modifier = modifier.semantics { applyTestTag(tags) }, selection = selection,
    onSelectionChanged = onSelectionChanged, itemRenderer = itemRenderer
)
