/*
 * Provides the two composable lambdas that draw a selection-button option list. headerContent
 * hands the dialog props to OverlayOptionList on the default screen, and elementContent draws one
 * row per ListViewItem. Each row is wrapped in Flashing and a LayerScope.Element. The element's
 * focus state sets the row height, decides whether a hint shows, and decides whether the icon is
 * written into the shared focusIcon state. Divider options are drawn as uppercase section labels
 * instead of option rows.
 */
package app.badge

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.flashing.Flashing
import B5.Icon
import app.list.ListViewItem
import app.navigation.layer.LayerScope
import app.overlay.OverlayOptionList
import app.overlay.OverlayOptionListModel
import app.overlay.Screen
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import de.meldalio.android.compose.navigation.Element
import java.util.Locale
import tv.theme.AppTheme

object SelectionButtonContent {

    /**
     * The dialog props are passed to OverlayOptionList unchanged, always on Screen.DEFAULT.
     */
    val headerContent: @Composable ((DialogProps<OverlayOptionListModel<GeneralSelectionButtonOption>>) -> Unit) =
        {
            OverlayOptionList(Screen.DEFAULT, it)
        }

    /**
     * The parameters, in order, are the modifier, the item, the styled id, the click handler,
     * whether the icon belongs outside the row, the shared slot for that icon, and whether the row
     * is selected.
     */
    val elementContent: @Composable (
        (Modifier, ListViewItem<GeneralSelectionButtonOption>, String, () -> Unit,
        Boolean, MutableState<Int?>, Boolean) -> Unit
    ) = { modifier,
          wrappedItem,
          id,
          onClick,
          isFocusedContent,
          focusIcon,
          isSelected ->

        val text = wrappedItem.item.value

        Flashing(onClick) {
            // A null option counts as not a divider, so it is laid out like an ordinary row.
            LayerScope.Element(
                styledId = id,
                isDivider = text?.isDivider ?: false,
                onClickAction = onClickFlashing
            ) {
                // The row grows to focusedHeight only when it is both selected and focused; a row
                // that is focused but not selected keeps the normal height.
                val localModifier = modifier
                    .size(
                        width = SelectionButtonDimens.width,
                        height = if (isSelected && state.isFocused.value) {
                            SelectionButtonDimens.focusedHeight
                        } else {
                            SelectionButtonDimens.height
                        }
                    )
                    .applyFocusModifier()
                    .applyElementModifier()
                    .let { applyIndication(it) }
                    .clickable(
                        enabled = !isDisabled(),
                        onClick = onClickFlashing
                    )

                // Only real, non-divider options get a start inset: 36.dp / 2 gives 18.dp.
                // Dividers and null options start flush at 0.dp.
                val paddings = if (text != null && !text.isDivider) 36.dp else 0.dp
                Row(
                    modifier = localModifier.padding(
                        start = paddings / 2,
                        top = (24.dp / 2)
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The divider label is bottom-aligned in the overline style and uppercased
                    // with Locale.ROOT, so the result does not depend on the device locale.
                    if (text != null && text.isDivider) {
                        StringText(
                            text = text.text.uppercase(Locale.ROOT),
                            modifier = Modifier.align(Alignment.Bottom).padding(
                                bottom = (22.dp / 2)
                            ),
                            textStyle = LocalTextStyle.current.merge(AppTheme.typography.overline)
                        )
                    } else {
                        val icon = text?.icon
                        if (icon != null) {
                            // When the icon is not shown elsewhere, the row draws it itself at
                            // 24.dp square.
                            if (!isFocusedContent) {
                                Icon(icon, Modifier.size(48.dp / 2))
                            } else {
                                // The icon is shown elsewhere: report it while focused and keep its space free.
                                if (state.isFocused.value) {
                                    focusIcon.value = icon
                                }
                                Spacer(Modifier.size(48.dp / 2))
                            }
                            // A 15.dp gap follows every icon, whether drawn or reserved; rows
                            // without an icon start their text directly at the inset.
                            Spacer(Modifier.width(30.dp / 2))
                        }
                        Column {
                            // A null option falls back to the literal "<empty>" label.
                            StringText(
                                text = text?.text ?: "<empty>",
                                textStyle = LocalTextStyle.current.merge(AppTheme.typography.body)
                            )
                            // The hint appears only on the focused row and is capped at three
                            // lines, ending with an ellipsis.
                            if (text?.hint != null && state.isFocused.value) {
                                StringText(
                                    text = text.hint,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3,
                                    textStyle = LocalTextStyle.current.merge(AppTheme.typography.caption)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
