package app.channel.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.monitoring.context.BaseAttribute
import app.navigation.layer.FocusNavigator as FocusContainer
import app.navigation.layer.LayerScope
import app.navigation.layer.MeasurementRefPointsPart as MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import tv.theme.AppTheme
import app.ui.toggle.LabeledToggleRow
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags
import de.meldalio.systemmonitoring.ItemTypes
import valraren.ValraRenScreen
import testing.applyTestTag

/**
 * The group holds no selection itself: checked rows follow selectedIndex, so the caller must pass
 * the new index back after onSelected for the selection to move.
 */
@Composable
fun RadioGroup(
    modifier: Modifier = Modifier,
    id: String,
    text: String? = null,
    options: List<RadioOptionItem>,
    selectedIndex: Int? = null,
    defaultIndex: Int? = null,
    onSelected: ((Int, RadioOptionItem) -> Unit)? = null,
    enabled: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    onFocusIn: ((FocusContainer) -> Unit)? = null,
    onFocusOut: ((FocusContainer) -> Unit)? = null,
    onReady: ((FocusContainer) -> Unit)? = null,
    testTags: TestTags? = null
) {
    // The tree's container has no modal flag: enabled reaches only the rows.
    LayerScope.Container(
        id = id,
        sticky = false,
        refPoints = refPoints,
        overrides = overrides,
        onFocusEnter = onFocusIn,
        onFocusLeave = onFocusOut,
        onFocus = onReady
    ) {
        Column(
            modifier = modifier
                .applyFocusModifier()
                .semantics { applyTestTag(testTags) },
        ) {
            if (text != null) {
                StringText(
                    text = text,
                    modifier = Modifier
                        .padding(bottom = 6.dp),
                    color = AppTheme.colors.labelText,
                    style = LocalTextStyle.current.merge(AppTheme.typography.label)
                )
            }
            // A null selectedIndex becomes -1, which matches no row, so nothing is checked.
            // Example: selectedIndex null and defaultIndex 2 enable only row 2; both null enable
            // no row.
            options.forEachIndexed { index, option ->
                val isSelected = index == (selectedIndex ?: -1)
                // Only the selected option, or the default one when nothing is selected, is enabled
                val isEnabled = enabled && index == (selectedIndex ?: defaultIndex ?: -1)
                // Tags each option with its selection, label, position and item type.
                ValraRenScreen.ValraRenLayout(
                            listOf(
                                BaseAttribute.IsSelected(isSelected),
                                BaseAttribute.ItemName(option.text),
                                BaseAttribute.ItemPositionY(index),
                                BaseAttribute.ItemType(ItemTypes.RadioOptionItem)
                            )
                ) {

                // Row ids are built from the index, e.g. radiobutton0, so they are unique only
                // within one group.
                LabeledToggleRow(
                    id = "radiobutton$index",
                    icon = option.icon,
                    text = option.text,
                    subtext = option.hint,
                    active = isSelected,
                    dimmed = option.isDisabled,
                    onChanged = {
                        if (!it) {
                            // A selection is reported only when the row passes false; true is
                            // ignored.
                            onSelected?.invoke(index, option)
                        }
                    },
                    enabled = isEnabled
                )
                }
            }
        }
    }
}

/** The option-list demo's call form: [tag] is the group's id, [selectedIdx] its checked row; [onItemClick] gets the chosen row. */
@Composable
fun RadioGroup(tag: String, selectedIdx: Int?, items: List<RadioOptionItem>, onItemClick: (Int, RadioOptionItem) -> Unit) =
    RadioGroup(id = tag, options = items, selectedIndex = selectedIdx, onSelected = onItemClick)

/**
 * The settings pages' call form: [key] is the group's id, the row whose id is [selectedItemId] is
 * checked, [onSelectionChange] gets the chosen row's id, and with [initialFocus] the checked row
 * takes the focus. [descriptionTag] is not used (no file says what it sets).
 */
@Composable
fun RadioGroup(
    key: String,
    radioOptionItems: List<RadioOptionItem>,
    selectedItemId: Int,
    descriptionTag: Int,
    onSelectionChange: (String) -> Unit,
    initialFocus: Boolean,
) = RadioGroup(
    id = key,
    options = radioOptionItems,
    selectedIndex = radioOptionItems.indexOfFirst { it.id == selectedItemId.toString() }.takeIf { it >= 0 },
    onSelected = { _, item -> onSelectionChange(item.id) },
    enabled = initialFocus
)

/** A row with a [title] and, under it, its [description] (none when null). */
fun RadioOptionItem(id: String, title: String, description: String?): RadioOptionItem =
    RadioOptionItem(id = id, text = title, hint = description)
