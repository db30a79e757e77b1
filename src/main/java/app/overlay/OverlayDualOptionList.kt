/*
 * Renders a SingleChoiceWheelModel as one centred row inside nested navigation containers:
 * optional prefix text, a fixed-size clipped list, and optional postfix text. Focus state is
 * remembered from the model's selectedItem. That state and its change callback are handed to
 * ScrollableList, so the list both reads and updates it. Every visible row is drawn by the model's
 * itemRenderer. The select callback passed to the renderer is the only path that sends a message
 * back through props.message.
 */
package app.overlay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.lane.TextComposables
import app.lane.themedPadding
import app.list.ListItem
import app.list.FocusedIndexState.rememberFocusedIndex
import app.list.ScrollableListView.ScrollableList
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

/**
 * Shows optional prefix text, a scrolling choice list and optional postfix text, centred in one
 * row. Choosing a row submits a DialogMessageSelectedItemOK with that row's value and index.
 */
@Composable
fun <T> Screen.renderDualOptionOverlay(props: DialogProps<SingleChoiceWheelModel<T>>) {
    LayerScope.Container(
        id = "TOverlayDualOptionList"
    ) {
        // Starts at the model's selectedItem, which may be null; the list reports focus moves back
        // through onSelectionChanged.
        val selection = rememberFocusedIndex(props.model.selectedItem)
        var visible by remember { mutableStateOf(true) }
        // Keyed on itemList, so the wrappers are rebuilt only when a different list is passed;
        // each one pairs a value with its index in itemList.
        val items = remember(props.model.itemList) {
            props.model.itemList.mapIndexed { index, it -> ListItem(index, it) }.toTypedArray()
        }

        // The focus modifier is applied before sizing and themed padding; the inner list box
        // applies its own as well.
        val modifier = Modifier
            .applyFocusModifier()
            .fillMaxSize()
            .themedPadding()

        Box(
            modifier = modifier
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left out entirely when null; a 15dp gap (half of 30dp) separates it from the
                // list.
                props.model.prefixText?.let { prefixText ->
                    TextComposables.StringText(
                        text = prefixText,
                        modifier = Modifier.padding(end = 30.dp / 2),
                        style = TextComposables.LocalTextStyle.current.merge(AppTheme.colors.text)
                    )
                }

                // With itemHeight 40dp, visibleItems 5 and focusedItemSize 60dp the box is 40×4+60
                // = 220dp high, or 200dp when focusedItemSize is null; clipToBounds hides anything
                // the list draws outside it.
                LayerScope.Container(
                    id = "list1"
                ) {
                    // Tall enough for all visible rows, with the focused row at its own size
                    Box(
                        modifier = Modifier
                            .applyFocusModifier()
                            .size(
                                props.model.listWidth,
                                props.model.itemHeight * (props.model.visibleItems - 1) +
                                    (props.model.focusedItemSize ?: props.model.itemHeight)
                            )
                            .clipToBounds()
                    ) {
                        // Uses the same id as the enclosing container and takes itemHeight as a
                        // raw float through value.
                        ScrollableList(
                            Modifier.width(props.model.listWidth),
                            items,
                            "list1",
                            props.model.visibleItems,
                            props.model.itemHeight.value,
                            props.model.focusedItemSize,
                            selection.selection,
                            selection.onSelectionChanged,
                            props.model.focusRenderer
                        ) { mod, item, id ->
                            props.model.itemRenderer(mod, item, id) {
                                // Rows whose data is null send nothing; otherwise the value and
                                // its dataIndex are reported as item and position.
                                item.item.data?.let { value ->
                                    props.message.onNext(DialogMessageSelectedItemOK(item = value, position = item.item.dataIndex))
                                }
                            }
                        }
                    }
                }

                // Mirrors the prefix text, with the 15dp gap on the list side.
                props.model.postfixText?.let { postfixText ->
                    TextComposables.StringText(
                        text = postfixText,
                        modifier = Modifier.padding(start = 30.dp / 2),
                        style = TextComposables.LocalTextStyle.current.merge(AppTheme.colors.text)
                    )
                }
            }
        }
    }
}
