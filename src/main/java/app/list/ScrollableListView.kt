/*
 * Draws a vertical wheel list: a fixed-focus carousel configuration is built once, a gradient is
 * attached to the given modifier, and renderItems does the item layout, selection and rendering. A
 * top-level ScrollableList maps the cycled list page's parameter names onto it, passing the item
 * height's dp value and forwarding selection changes.
 */
package app.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.VerticalGradient
import app.lane.drawGradient
import androidx.compose.ui.graphics.Color
import de.meldalio.android.compose.list.ListOrientation

object ScrollableListView {
    @Composable
    fun <TItem> ScrollableList(
        modifier: Modifier = Modifier,
        itemList: Array<ListItem<TItem>>,
        id: String,
        itemCount: Int,
        itemSize: Float,
        focusedItemSize: Dp? = null,
        selection: ListSelection? = null,
        onSelectionChanged: ((Int) -> Unit)? = null,
        content: (@Composable (Modifier) -> Unit)? = null,
        itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit
    ) {
        // Built once with no keys, so later changes to itemCount, itemSize, focusedItemSize or id
        // are not picked up.
        val verticalConfiguration = remember {
            // centralIndex is the middle row, the lower middle for even counts: 5 rows give 2, 4
            // rows give 1.
            ListConfiguration(
                centralIndex = (itemCount - 1) / 2,
                useCarousel = true,
                itemCount = itemCount,
                itemSize = itemSize.dp,
                focusedItemSize = focusedItemSize,
                orientation = ListOrientation.Vertical,
                navigationIdPrefix = id,
                fixedFocus = true,
            )
        }

        // Edge colour at both ends, middle colour in the centre band
        val gradient = remember {
            VerticalGradient(
                listOf(
                    0f to Color.Transparent,
                    0.3f to Color.White,
                    0.7f to Color.White,
                    1.0f to Color.Transparent,
                )
            )
        }

        // The gradient is attached to the caller's modifier before renderItems receives it.
        val listModifier = modifier.drawGradient(gradient)

        // Selection, its change callback and optional extra content pass through unchanged.
        renderItems(
            itemList,
            verticalConfiguration,
            listModifier,
            selection,
            onSelectionChanged = onSelectionChanged,
            content = content,
            itemRenderer = itemRenderer
        )
    }
}

/**
 * The wheel list in the cycled list page's call form: [numDisplayedItems] rows of [itemHeight],
 * [tag] its navigation id, [onSelectionChange] hears the focused index.
 */
@Composable
fun <TItem> ScrollableList(
    modifier: Modifier = Modifier,
    items: Array<ListItem<TItem>>,
    tag: String,
    numDisplayedItems: Int,
    itemHeight: Dp,
    selection: ListSelection? = null,
    onSelectionChange: (Int?) -> Unit = {},
    itemRenderer: @Composable (Modifier, ListViewItem<TItem>, String) -> Unit,
) = ScrollableListView.ScrollableList(
    modifier = modifier,
    itemList = items,
    id = tag,
    itemCount = numDisplayedItems,
    itemSize = itemHeight.value,
    selection = selection,
    onSelectionChanged = { onSelectionChange(it) },
    itemRenderer = itemRenderer,
)
