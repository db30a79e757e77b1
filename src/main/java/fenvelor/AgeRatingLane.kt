/*
 * Draws a fixed-height row of age-rating toggle buttons inside a named focus container, as an
 * extension on LaneConfig. The lane's flags and callbacks are passed to the container, sometimes
 * under other names: autofocus becomes focused, wrap becomes sticky, overrides becomes refPoints,
 * and onEnter becomes onClick. Inside the container, a BACK handler is registered first when
 * onBack is given, then the row is built. Each PrimaryAgeFunction in the list becomes one
 * ToggleAgeButton, in list order.
 */
package fenvelor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.Button as Buttons
import app.ui.button.ToggleAgeButton
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags
import app.navigation.layer.LayerScope as FocusContainer
import app.navigation.layer.FocusNode
import app.navigation.layer.MeasurementRefPointsPart as FocusOverrides
import app.navigation.layer.NavigationOverrides as NavOverrides
import app.navigation.layer.NavSelection
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

/**
 * Three flags feed one container flag: clickable is true if disabled is true, focusable is false,
 * or hidden is true. With the defaults (focusable true, disabled false, hidden false) it is false.
 * onUpdateRequested goes to the container's onFocus, not to a focus-enter callback.
 */
@Composable
internal fun LaneConfig.render(
    modifier: Modifier = Modifier,
    name: String = "O_ButtonLane",
    primaryAgeFunctions: List<PrimaryAgeFunction>,
    focusable: Boolean = true,
    autofocus: Boolean = false,
    disabled: Boolean = false,
    wrap: Boolean = false,
    hidden: Boolean = false,
    overrides: FocusOverrides? = null,
    navOverrides: NavOverrides? = null,
    navSelection: NavSelection? = null,
    onFocusIn: ((FocusNode) -> Unit)? = null,
    onFocusOut: ((FocusNode) -> Unit)? = null,
    onUpdateRequested: ((FocusNode) -> Unit)? = null,
    onEnter: ((FocusNode) -> Unit)? = null,
    onBack: ((FocusNode) -> Unit)? = null,
    onKeyEvent: ((FocusNode) -> Unit)? = null
) = FocusContainer.Container(
    name,
    focused = autofocus,
    // the container's "clickable" flag is the one its parent skips it by
    clickable = disabled || !focusable || hidden,
    sticky = wrap,
    refPoints = overrides,
    overrides = navOverrides,
    selection = navSelection,
    onFocusEnter = onFocusIn,
    onFocusLeave = onFocusOut,
    onClick = onEnter,
    onKeyEvent = onKeyEvent,
    onFocus = onUpdateRequested
) {
    // BACK inside the lane runs onBack and goes on as usual.
    if (onBack != null) FocusContainer.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onBack(this); false }
    // Local constant used only to size the row below; the caller's modifier gets the height and
    // focus modifier added, not replaced.
    val sideNavWidth = 234.dp

    // Height is half of sideNavWidth (234 / 2 = 117dp), with 7.5dp (15 / 2) between buttons.
    Row(
        modifier.height(sideNavWidth / 2).applyFocusModifier(),
        horizontalArrangement = Arrangement.spacedBy(15.dp / 2)
    ) {
        // The list index names each button, so the third entry gets testTag "2" and id "ageBtn2".
        // Reordering the list changes which button owns which id. An empty list still draws an
        // empty 117dp row.
        primaryAgeFunctions.forEachIndexed { index, it ->
            Buttons.ToggleAgeButton(
                checked = it.checked,
                text = it.text,
                tags = TestTags.SETTINGS_AGERATING_TOGGLEAGE_PREFIX,
                testTag = index.toString(),
                onFocusUpHandler = it.onFocusIn,
                onCheckedChange = it.onCheckedChanged,
                autofocus = it.autofocus,
                id = "ageBtn$index"
            )
        }
    }
}
