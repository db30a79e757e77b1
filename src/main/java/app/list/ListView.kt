package app.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.compose.runtime.StableWrapper
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.navigation.Container

/**
 * The list view: a navigation container that renders the window of items ListComponent computes,
 * each at its position, and scrolls them along the list's orientation as the focus moves.
 * The container's id is the configuration's navigation id prefix.
 */
@Composable
fun <TItem> renderItems(
    items: Array<ListItem<TItem>>,
    config: ListConfiguration,
    modifier: Modifier = Modifier,
    selection: ListSelection? = null,
    onRetrieveData: ((List<Int>) -> Unit)? = null,
    onSelectionChanged: ((Int) -> Unit)? = null,
    content: (@Composable (Modifier) -> Unit)? = null,
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit
) {
    val props = ListContent(items, selection, onRetrieveData, onSelectionChanged)
    val scope = rememberCoroutineScope()
    val scroller = remember { ListScrollerContext(scope) }
    val mapping = remember { ListMapping() }
    // The component is built inside the container, which it focuses its selected item through.
    val holder = remember { arrayOfNulls<ListComponent<TItem>>(1) }
    LayerScope.Container(
        id = config.navigationIdPrefix ?: "list",
        onFocusEnter = { holder[0]?.onFocusIn?.invoke(it) },
        onFocusLeave = { holder[0]?.onFocusOut?.invoke(it) }
    ) {
        val component = holder[0] ?: ListComponent(props, config, scroller, this, mapping).also { holder[0] = it }
        component.updateValues(props, config)
        // Reading the selection recomposes the list when the focus moves; the window follows the
        // scroller's target.
        component.state.selectedIndex
        component.refreshLayout()
        val offset = scroller.animatable.value
        val scrolled = if (config.orientation == ListOrientation.Vertical) Modifier.offset(y = offset) else Modifier.offset(x = offset)
        content?.invoke(modifier)
        Box(modifier) {
            Box(scrolled) {
                ListContentRenderer.renderListContent(
                    config,
                    component.state.viewItems?.let { StableWrapper(it) },
                    component.onItemSelect,
                    itemRenderer
                )
            }
        }
    }
}

/**
 * The list view in the list test pages' call form: [listConfiguration] is its configuration and
 * [onUnmissableIndex] asks for the items it must show.
 */
@Composable
fun <TItem> renderItems(
    items: Array<ListItem<TItem>>,
    listConfiguration: ListConfiguration,
    modifier: Modifier = Modifier,
    selection: ListSelection? = null,
    onUnmissableIndex: ((List<Int>) -> Unit)? = null,
    onSelectionChanged: ((Int) -> Unit)? = null,
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = renderItems(items, listConfiguration, modifier, selection, onUnmissableIndex, onSelectionChanged, null, itemRenderer)

/**
 * The list view in the call forms of the list test pages that name its parts otherwise: the
 * selection as [selection] or [selectedIndex], [loadData] asks for the items it must show, the
 * focused index goes to [onSelectionChanged] or [onSelection].
 */
@Composable
fun <TItem> renderItems(
    items: Array<ListItem<TItem>>,
    config: ListConfiguration,
    modifier: Modifier = Modifier,
    selection: ListSelection? = null,
    selectedIndex: ListSelection? = null,
    loadData: ((List<Int>) -> Unit)?,
    onSelectionChanged: ((Int) -> Unit)? = null,
    onSelection: ((Int) -> Unit)? = null,
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = renderItems(items, config, modifier, selection ?: selectedIndex, loadData, onSelectionChanged ?: onSelection, null, itemRenderer)

/**
 * The list view in the list test 03 page's call form: [onRetrieve] asks for the items it must
 * show, [itemStyle] dresses each item.
 */
@Composable
fun <TItem> ItemList(
    items: Array<ListItem<TItem>>,
    config: ListConfiguration,
    modifier: Modifier = Modifier,
    selection: ListSelection? = null,
    onRetrieve: ((List<Int>) -> Unit)? = null,
    onSelectionChanged: ((Int) -> Unit)? = null,
    itemStyle: Modifier = Modifier,
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = renderItems(items, config, modifier, selection, onRetrieve, onSelectionChanged, null) { itemModifier, item, id ->
    itemRenderer(itemModifier.then(itemStyle), item, id)
}

/**
 * The list view in the carousel rows' call form: [viewItems] in [configuration], the focus at
 * [selection]; [itemContent] draws each item.
 */
@Composable
fun <TItem> renderItems(
    viewItems: Array<ListItem<TItem>>,
    configuration: ListConfiguration,
    modifier: Modifier,
    selection: ListSelection?,
    itemContent: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = renderItems(viewItems, configuration, modifier, selection, null, null, null, itemContent)
