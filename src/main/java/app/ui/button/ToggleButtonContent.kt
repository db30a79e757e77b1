/*
 * Draws lock-style toggle buttons for a focus-driven navigation layer: a full-width row with a
 * label, and a compact icon-only variant. Both wrap their content in Flashing and
 * LayerScope.Element, then read the focusState exposed inside Element to change background,
 * height, borders and visible text while focused. A click is handed to onCheckedChange with the
 * current state, not a flipped one, so the caller decides the next state. Sizes are written as a
 * pixel value divided by two, so 42.dp / 2 gives 21dp.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.border
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.molecules.button.ToggleButtonState
import de.meldalio.android.testing.TestTags
import app.flashing.Flashing
import B5.Icon
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import app.navigation.layer.modifyFocus
import app.navigation.layer.modifyPosition
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.navigation.DrawableIds
import testing.applyTestTag
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme
import theme.LocalFocusColors as LocalColors

/**
 * Lock icon matching the given toggle state.
 *
 * @param state The current toggle state
 * @param modifier Modifier to be applied to the icon
 */
@Composable
private fun ToggleIconContent(
    state: ToggleButtonState,
    modifier: Modifier = Modifier
) {
    // The when is an expression over the enum, so adding a ToggleButtonState value fails
    // compilation here until it gets an icon.
    val description = when (state) {
        ToggleButtonState.UNLOCKED -> DrawableIds.unlocked
        ToggleButtonState.LOCKED -> DrawableIds.locked
    }
    
    Icon(
        description,
        modifier = modifier.size(
            Button.Sizes.M_INPUT_TOGGLE_BUTTON_ICON_WIDTH,
            Button.Sizes.M_INPUT_TOGGLE_BUTTON_ICON_HEIGHT
        )
    )
}

/**
 * Private extension on Button.Sizes, visible only in this file; 42.dp / 2 gives a 21dp-tall icon.
 */
private val Button.Sizes.M_INPUT_TOGGLE_BUTTON_ICON_HEIGHT: Dp
    get() = 42.dp / 2

/**
 * Same 21dp as the height, so the icon is square.
 */
private val Button.Sizes.M_INPUT_TOGGLE_BUTTON_ICON_WIDTH: Dp
    get() = 42.dp / 2

/**
 * Toggle button row with a text, an optional supplementary text shown while focused, and a lock icon.
 *
 * @param modifier Modifier to be applied to the button
 * @param checked The current toggle state
 * @param onCheckedChange Called with the current state when the button is clicked
 * @param disabled Dims the button and disables clicks
 */
@Composable
fun Button.ToggleButton(
    modifier: Modifier = Modifier,
    id: String, text: String, checked: ToggleButtonState, onCheckedChange: (ToggleButtonState) -> Unit = {},
    supplementaryText: String, initialFocus: Boolean = false, disabled: Boolean = false, testTags: TestTags? = null,
    refPoints: MeasurementRefPoints? = null, 
    navOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusUp: ((FocusComponent) -> Unit)? = null,
) {
    // The same onCheckedChange(checked) call is given to Flashing, to Element's last argument and
    // to clickable below, so each of these paths reports the same state.
    Flashing(
        onClick = { onCheckedChange(checked) },
    ) {
        // Arguments are positional, so their order must match Element's parameter list; focusState
        // used in the content below comes from this scope.
        LayerScope.Element(
            id,
            initialFocus,
            disabled,
            refPoints,
            navOverrides,
            onFocusLeft,
            onFocusRight,
            onFocusUp,
            { onCheckedChange(checked) },
        ) {
            // modifyFocus wraps the alpha and background, and modifyPosition wraps the whole
            // chain; the padding is chained after it, insetting the content by 24dp at the start.
            Row(
                modifier = modifyPosition(
                    modifyFocus(
                        modifier.alpha(if (disabled) 0.3f else 1f)
                            .background(if (focusState.visibilityFlag.value) LocalColors.current.focusedBackground else Color.Transparent)
                    ).clickable(enabled = !disabled) { onCheckedChange(checked) }
                        .semantics {
                            // The semantics report On for every state except UNLOCKED, so LOCKED
                            // reads as checked.
                            applyTestTag(testTags)
                            toggleableState =
                                if (checked != ToggleButtonState.UNLOCKED) ToggleableState.On else ToggleableState.Off
                        }
                        .size(981.dp / 2, (if (focusState.visibilityFlag.value) 135 else 102).dp / 2)
                        .border(
                            top = (if (focusState.visibilityFlag.value) 0 else 3).dp / 2,
                            bottom = (if (focusState.visibilityFlag.value) 0 else 3).dp / 2,
                            color = AppTheme.colors.separator,
                        )
                ).padding(start = 48.dp / 2)
            ) {
                // weight(1f) gives the label column all width left after the icon, so long text is
                // cut with an ellipsis rather than pushing the icon out.
                Column(modifier = Modifier.padding(top = 27.dp / 2, bottom = 27.dp / 2).weight(1f, fill = true)) {
                    Text(text, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    // The supplementary line appears only while focused, which matches the row
                    // growing from 51dp to 67.5dp (102 / 2 to 135 / 2); unfocused rows instead get
                    // 1.5dp top and bottom separator borders, focused rows none.
                    if (focusState.visibilityFlag.value) {
                        Text(
                            supplementaryText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalTextStyle.current.merge(AppTheme.typography.caption),
                        )
                    }
                }
                // Padding of 27.5dp on each side plus the 21dp icon makes a 76dp-wide box;
                // vertically 13 + 21 + 13.5 = 47.5dp, which fits inside the 51dp unfocused row.
                ToggleIconContent(
                    state = checked,
                    modifier = Modifier.padding(
                        start = 55.dp / 2,
                        top = 26.dp / 2,
                        end = 55.dp / 2,
                        bottom = 27.dp / 2
                    )
                )
            }
        }
    }
}

/**
 * Toggle button that shows only the lock icon.
 *
 * @param disabled Dims the button and disables clicks
 * @param checked The current toggle state
 * @param onCheckedChange Called with the current state when the button is clicked
 */
@Composable
fun LockedToggleButton(
    modifier: Modifier = Modifier,
    id: String, disabled: Boolean = false, checked: ToggleButtonState, onCheckedChange: (ToggleButtonState) -> Unit = {},
    initialFocus: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusUp: ((FocusComponent) -> Unit)? = null,
) {
    // Unlike ToggleButton, this variant sets no toggleable semantics and no test tag.
    Flashing(
        onClick = { onCheckedChange(checked) },
    ) {
        // Same positional argument order as in ToggleButton, with the click callback last.
        LayerScope.Element(
            id,
            initialFocus,
            disabled,
            refPoints,
            navOverrides,
            onFocusLeft,
            onFocusRight,
            onFocusUp,
            { onCheckedChange(checked) },
        ) {
            // The caller's modifier is used first, then a 27dp square (54 / 2); the 21dp icon sits
            // inside it without padding, and disabled dims it to 0.3 alpha.
            Column(
                modifier = modifier.size(54.dp / 2).alpha(if (disabled) 0.3f else 1f)
                    .background(if (focusState.visibilityFlag.value) LocalColors.current.focusedBackground else Color.Transparent)
                    .clickable(enabled = !disabled) { onCheckedChange(checked) }
            ) {
                // The state is passed positionally and the icon keeps its default Modifier.
                ToggleIconContent(checked)
            }
        }
    }
}
