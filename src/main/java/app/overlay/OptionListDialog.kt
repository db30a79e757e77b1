package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import app.dialog.DialogProps
import app.list.ListSelection
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.navigation.Element

/** The option list overlay [Content] in the call form `OverlayOptionList(screen, props)`. */
@Composable
fun <TItem> OverlayOptionList(screen: Screen, props: DialogProps<OverlayOptionListModel<TItem>>) = screen.Content(props)

/** The option list dialog: the option list overlay on the default screen. */
@Composable
fun <TItem> OptionListDialog(props: DialogProps<OverlayOptionListModel<TItem>>) = OverlayOptionList(Screen.DEFAULT, props)

/**
 * The option list dialog's model in the layer dialog demo's form: [visibleItems] rows of [itemHeight] out of
 * [itemList], starting at [selectedItem], each row a focusable entry that shows [itemContent] of its option. The
 * overlay draws no footer, so [footerHeight] (the room kept below the list for the dialog's buttons) changes
 * nothing; the list is as wide as the widest button.
 */
fun <TItem> OptionListModel(
    itemList: List<TItem>,
    visibleItems: Int,
    selectedItem: ListSelection?,
    itemHeight: Dp,
    footerHeight: Dp,
    itemContent: @Composable (TItem) -> Unit,
): OverlayOptionListModel<TItem> = OverlayOptionListModel(
    itemList = itemList,
    visibleItems = visibleItems,
    selectedItem = selectedItem,
    itemHeight = itemHeight,
    listWidth = StyleCatalog.ButtonComponents.maxWidth,
    itemRenderer = { modifier, item, id, onClick ->
        LayerScope.Element(id, onClick = onClick) {
            Box(modifier.element(), contentAlignment = Alignment.Center) {
                item.item.data?.let { itemContent(it) }
            }
        }
    },
)

/** The option list dialog's result: the chosen option and its [index]. */
typealias OptionSelectedResult = DialogMessageSelectedItemOK<*>
