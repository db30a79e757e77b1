/*
 * Draws one recording-list row as three focusable columns (text, delete and multi-select) inside a
 * focus container, with the row's item passed to every callback. Focus entering or leaving the
 * container sets isFlashing, which drives each column's background and shows or hides the delete
 * button and multi-select icon. Each column's onFocus writes its enum ordinal into the shared
 * focusColumn holder, and the container's restore callback reads it back so focus returns to the
 * same column. Remote keys and clicks on each column call the caller's optional callbacks.
 */
package app.recordinglist

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.molecules.listitem.ListItemMultifunctionColumn
import de.meldalio.android.testing.TestTags

import design.R

import app.flashing.Flashing

import focus.Focus
import app.navigation.layer.FocusNavigator as FocusContainer
import app.navigation.layer.KeyFilter as KeyCodes
import app.navigation.layer.focusIndication
import app.navigation.layer.requestFocus
import focus.KeyEventHandler

import B5.Icon as ResourceIcon

import compose.router.ValueHolder as MutableValue

import testing.applyTestTag

import tv.theme.AppTheme
import theme.checkboxBorder

import app.lane.TextComposables.StringText as AppText
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle

/**
 * The caller owns focusColumn, so the remembered column survives this composable leaving
 * composition. isMultiSelect and isDeleting are read as State, so changes to them recompose the
 * row.
 */
@Composable
fun <T> ListContent(
    modifier: Modifier = Modifier,
    containerId: String,
    icon: Int? = null,
    text: String,
    count: Int? = null,
    trailingIcon: Int? = null,
    selectedTrailingIcon: Int? = null,
    isMultiSelect: State<Boolean> = remember { mutableStateOf(false) },
    isDeleting: State<Boolean> = remember { mutableStateOf(false) },
    onRecord: ((T) -> Unit)? = null,
    onSelectionChange: ((Boolean, Boolean, T) -> Unit)? = null,
    onItemSelect: ((T) -> Unit)? = null,
    onContainerSelect: ((T) -> Unit)? = null,
    onPlay: ((T) -> Unit)? = null,
    item: T,
    focusColumn: MutableValue<Int>,
    onColumnChange: ((Int) -> Unit)? = null,
) {
    // Whether the container currently holds focus
    val isFlashing = remember { mutableStateOf(false) }

    // Moves focus to the remembered column when the container is focused again
    val focusCallback: (FocusContainer) -> Boolean = { container ->
        val focusedColumn =
            ListItemMultifunctionColumn.entries.find { it.ordinal == focusColumn.value }

        if (focusedColumn != null) {
            // Delete is disabled under the same condition (multi-select on, not deleting), so
            // restoring focus there would land on a disabled element. For example, with
            // focusColumn holding Delete's ordinal, isMultiSelect true and isDeleting false, focus
            // goes to "MultiSelect" instead.
            val columnFocusID = if (focusedColumn == ListItemMultifunctionColumn.Delete && isMultiSelect.value && !isDeleting.value) {
                "MultiSelect"
            } else {
                // The element IDs "Text", "Delete" and "MultiSelect" given below match the enum
                // entry names, so the name can be used directly as the focus ID.
                focusedColumn.name
            }
            // Focus is requested by string ID, so renaming an element below without renaming the
            // matching enum entry leaves that column unreachable on restore.
            container.requestFocus(columnFocusID)
            // Returning true reports that this callback placed focus itself.
            true
        } else {
            // Reached when the stored value matches no entry's ordinal, for example -1 or a number
            // past the last entry, so no focus request is made.
            false
        }
    }

    // Registered as onFocusEnter below; this flag feeds the background colour and alpha choices in
    // all three columns.
    val triggerFlashCallback: (FocusContainer) -> Unit = {
        isFlashing.value = true
    }

    // Registered as onFocusExit; it resets the flag, so the delete button and multi-select icon
    // drop back to alpha 0 once focus leaves the row.
    val stopFlashCallback: (FocusContainer) -> Unit = {
        isFlashing.value = false
    }

    Focus.Container(
        containerId,
        onRestoreFocus = focusCallback,
        onFocusEnter = triggerFlashCallback,
        onFocusExit = stopFlashCallback,
    ) {
        // Reports a new item while the container holds focus
        remember(item) {
            // The block reruns only when item changes. On first composition isFlashing starts
            // false, so no selection is reported when the row first appears.
            if (isFlashing.value) {
                onItemSelect?.invoke(item)
            }
            // The remembered value is unused; the block exists only for its side effect on key
            // change.
            null
        }

        // The record, delete and MTV_PLUS keys trigger onContainerSelect, the same action as
        // clicking the Delete column. The middle lambda is empty for each handler here.
        Focus.KeyEventHandler(
            KeyCodes(listOf(KeyCodeConfig.RECORD_KEY, KeyCodeConfig.DELETE_KEY, KeyCodeConfig.MTV_PLUS_KEY)),
            { onContainerSelect?.invoke(item) },
            {},
            { onContainerSelect?.invoke(item) },
        )
        // The play and play/pause keys both trigger onPlay, which no column offers by click.
        Focus.KeyEventHandler(
            KeyCodes(listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY)),
            { onPlay?.invoke(item) },
            {},
            { onPlay?.invoke(item) },
        )
        // The info key triggers onRecord, the same action as clicking the Text column.
        Focus.KeyEventHandler(
            KeyCodes(KeyCodeConfig.INFO_KEY),
            { onRecord?.invoke(item) },
            {},
            { onRecord?.invoke(item) },
        )

        // The row box is 1209dp / 2 = 604.5dp wide and 78dp / 2 = 39dp tall, from the extension
        // properties at the end.
        Box(
            modifier = focusContainer(
                modifier.size(
                    ListItemDimens.GridConfigScope.M_LIST_ITEM_MULTIFUNCTION_WIDTH,
                    ListItemDimens.GridConfigScope.M_LIST_ITEM_MULTIFUNCTION_HEIGHT,
                )
            )
        ) {
            // The flash supplied by Flashing is passed as the element's onSelect, and
            // applyFlashing wraps the row modifier. The action given here is onRecord.
            Flashing({ onRecord?.invoke(item) }) {
                Focus.Element(
                    "Text",
                    onFocus = {
                        if (focusColumn.value != ListItemMultifunctionColumn.Text.ordinal) {
                            // The guard writes and notifies only when the column actually changes,
                            // so refocusing the same column does not fire onColumnChange again.
                            focusColumn.value = ListItemMultifunctionColumn.Text.ordinal
                            onColumnChange?.invoke(focusColumn.value)
                        }
                    },
                    onSelect = flash,
                ) {
                    // Element focus wins over container focus. A focused row whose focus sits on
                    // another column gets the weaker container colour, and an unfocused row stays
                    // transparent.
                    val backgroundColor = when {
                        focusState.focused.value -> AppTheme.colors.focusedBackground
                        isFlashing.value -> AppTheme.colors.containerFocusedBackground
                        else -> Color.Transparent
                    }
                    // The end padding of 162dp / 2 = 81dp keeps the text clear of the two
                    // right-hand columns: 1.5dp start padding, 39dp size and 40.5dp end padding
                    // for Delete add up to 81dp, and MultiSelect sits in that last 40.5dp.
                    val rowModifier = focusElement(
                        applyFlashing(
                            focusIndication(
                                Modifier
                                    .align(Alignment.CenterStart)
                                    .fillMaxWidth()
                                    .padding(end = 162.dp / 2)
                                    .background(backgroundColor)
                            ).clickable { onRecord?.invoke(item) }
                        )
                    )
                        .clearAndSetSemantics { contentDescription = text }
                        .padding(end = 21.dp / 2)

                    // clearAndSetSemantics above replaces the row's child semantics with the
                    // single text description.
                    Row(modifier = rowModifier, verticalAlignment = Alignment.CenterVertically) {
                        if (icon != null) {
                            // When icon is null, a spacer of the same 39dp width keeps the text
                            // aligned with rows that do have an icon.
                            ResourceIcon(icon, Modifier.width(78.dp / 2).padding(21.dp / 2))
                        } else {
                            Spacer(Modifier.width(78.dp / 2))
                        }
                        // Weight with fill = false lets the title shrink and ellipsize, so the
                        // count and trailing icon after it stay visible.
                        AppText(
                            text,
                            Modifier.weight(1f, fill = false),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalAppTextStyle.current.merge(AppTheme.typography.body),
                        )
                        if (count != null) {
                            // A count of 3 renders as " (+3)"; the leading space separates it from
                            // the title.
                            AppText(
                                " (+$count)",
                                color = if (focusState.focused.value) {
                                    AppTheme.colors.focusedSecondaryText
                                } else {
                                    AppTheme.colors.secondaryText
                                },
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LocalAppTextStyle.current.merge(AppTheme.typography.body),
                            )
                        }
                        if (trailingIcon != null) {
                            // selectedTrailingIcon is used only while this column is focused and
                            // it is non-null; otherwise trailingIcon is shown.
                            ResourceIcon(
                                if (focusState.focused.value && selectedTrailingIcon != null) selectedTrailingIcon else trailingIcon,
                                Modifier.height(24.dp / 2).padding(start = 6.dp / 2),
                            )
                        }
                    }
                }
            }

            // The action given to Flashing here is onContainerSelect, the same as the record,
            // delete and MTV_PLUS keys.
            Flashing({ onContainerSelect?.invoke(item) }) {
                Focus.Element(
                    "Delete",
                    disabled = isMultiSelect.value && !isDeleting.value,
                    onFocus = {
                        if (focusColumn.value != ListItemMultifunctionColumn.Delete.ordinal) {
                            // Storing this ordinal makes the restore callback target Delete, or
                            // MultiSelect while Delete is disabled.
                            focusColumn.value = ListItemMultifunctionColumn.Delete.ordinal
                            onColumnChange?.invoke(focusColumn.value)
                        }
                    },
                    onSelect = flash,
                ) {
                    // Same colour precedence as the Text column.
                    val backgroundColor = when {
                        focusState.focused.value -> AppTheme.colors.focusedBackground
                        isFlashing.value -> AppTheme.colors.containerFocusedBackground
                        else -> Color.Transparent
                    }
                    // Align CenterEnd with 40.5dp end padding places this 39dp box just left of
                    // the MultiSelect box.
                    Box(
                        modifier = applyFlashing(
                            focusElement(
                                Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(start = 3.dp / 2, end = 81.dp / 2)
                                    .size(78.dp / 2)
                            )
                                .background(backgroundColor)
                                .graphicsLayer {
                                    // Hidden while the container is unfocused, dimmed in multi-select mode
                                    alpha = if (!isFlashing.value) {
                                        // Alpha 0 hides the button without removing it from
                                        // layout, so the columns do not shift when focus enters or
                                        // leaves.
                                        0f
                                    } else if (isMultiSelect.value && !isDeleting.value) {
                                        // For example, with the row focused, multi-select on and
                                        // not deleting, the button is drawn at 30% opacity.
                                        0.3f
                                    } else {
                                        1f
                                    }
                                }
                        ).clickable(enabled = !isDisabled) { onContainerSelect?.invoke(item) }
                    ) {
                        // The delete glyph is 21dp, centred in the 39dp box.
                        ResourceIcon(R.drawable.ic_delete, Modifier.size(42.dp / 2).align(Alignment.Center))
                    }
                }
            }

            // onSelectionChange receives the current flag values, not toggled ones; the caller
            // derives the new state.
            Flashing({ onSelectionChange?.invoke(isMultiSelect.value, isDeleting.value, item) }) {
                Focus.Element(
                    "MultiSelect",
                    onFocus = {
                        if (focusColumn.value != ListItemMultifunctionColumn.MultiSelect.ordinal) {
                            // Storing this ordinal also serves as the redirect target when Delete
                            // is disabled.
                            focusColumn.value = ListItemMultifunctionColumn.MultiSelect.ordinal
                            onColumnChange?.invoke(focusColumn.value)
                        }
                    },
                    onSelect = flash,
                ) {
                    // Same colour precedence as the other two columns.
                    val backgroundColor = when {
                        focusState.focused.value -> AppTheme.colors.focusedBackground
                        isFlashing.value -> AppTheme.colors.containerFocusedBackground
                        else -> Color.Transparent
                    }
                    // This box is the rightmost column, 39dp square at the row's end.
                    Box(
                        modifier = applyFlashing(
                            focusElement(
                                Modifier
                                    .align(Alignment.CenterEnd)
                                    .size(78.dp / 2)
                            ).background(backgroundColor)
                        ).clickable(enabled = !isDisabled) {
                            // The click path passes the same arguments as the Flashing action
                            // above, so both routes give the caller identical input.
                            onSelectionChange?.invoke(isMultiSelect.value, isDeleting.value, item)
                        }
                    ) {
                        // Outside multi-select mode the column shows an icon; in multi-select mode
                        // it shows a checkbox instead.
                        if (!isMultiSelect.value) {
                            ResourceIcon(
                                R.drawable.ic_multi_select,
                                Modifier
                                    .size(36.dp / 2)
                                    .align(Alignment.Center)
                                    .graphicsLayer {
                                        // Hidden when the row is unfocused, 30% when isDisabled is
                                        // true, and fully opaque otherwise.
                                        alpha = if (!isFlashing.value) 0f else if (isDisabled) 0.3f else 1f
                                    },
                            )
                        } else {
                            // Checkbox shown in multi-select mode
                            Box(
                                modifier = Modifier
                                    .size(36.dp / 2)
                                    .align(Alignment.Center)
                                    .border(
                                        checkboxBorder(AppTheme.borders, focusState.focused.value),
                                        RoundedCornerShape(4.dp / 2),
                                    )
                                    .padding(6.dp / 2)
                                    .semantics { applyTestTag(TestTags.RECORDINGLIST_SELECTIONMODE_CHECKBOX) }
                            ) {
                                // The check mark is drawn only while isDeleting is true, so the
                                // checkbox shows as checked exactly when that flag is set.
                                if (isDeleting.value) {
                                    // The 12dp check fits inside the 18dp box after its 3dp
                                    // padding on each side.
                                    ResourceIcon(R.drawable.ic_check, Modifier.width(24.dp / 2))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Height of a multifunction list item: 78dp / 2.
 */
val ListItemDimens.GridConfigScope.M_LIST_ITEM_MULTIFUNCTION_HEIGHT: Dp
    get() = 78.dp / 2

/**
 * Width of a multifunction list item: 1209dp / 2.
 */
val ListItemDimens.GridConfigScope.M_LIST_ITEM_MULTIFUNCTION_WIDTH: Dp
    get() = 1209.dp / 2
