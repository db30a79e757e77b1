package list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListSelection
import app.list.ListViewItem
import app.list.renderItems

/**
 * The list view (app.list.renderItems) in the nested list page's call form: [cellModifier] dresses
 * each cell, [onSelectionChange] hears the focused index, [cellContent] draws a cell.
 */
@Composable
fun <TItem> RenderItems(
    items: Array<ListItem<TItem>>,
    configuration: ListConfiguration,
    selection: ListSelection? = null,
    cellModifier: Modifier = Modifier,
    onSelectionChange: (Int?) -> Unit = {},
    cellContent: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = renderItems(
    items = items,
    config = configuration,
    selection = selection,
    onSelectionChanged = { onSelectionChange(it) },
    itemRenderer = { modifier, item, id -> cellContent(modifier.then(cellModifier), item, id) },
)
