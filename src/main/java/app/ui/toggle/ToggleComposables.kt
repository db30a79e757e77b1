/*
 * Renders on/off toggle switches for a focus-navigable UI. ToggleSwitch draws the icon, and the
 * two wrappers place it inside a navigation Element or a LabeledRow. In every case the icon is
 * chosen from two inputs: "checked" comes from the surrounding element (its flag or the
 * trailing-slot argument), and "active" comes from the caller. Both wrappers report clicks through
 * onChanged.
 */
package app.ui.toggle

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import app.flashing.Flashing
import B5.Icon
import app.navigation.layer.FocusComponent as ElementFocusEvent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.navigation.DrawableIds
import testing.applyTestTag
import theme.LocalFocusColors

@Composable
fun ToggleSwitch(
    checked: Boolean, active: Boolean, dimmed: Boolean, modifier: Modifier = Modifier,
    tags: TestTags? = null
) {
    // The size is fixed to the toggle icon size on top of the caller's modifier, and semantics
    // attach to that sized modifier so tests and accessibility see the same bounds.
    val modifierFinal = modifier.size(ToggleDimensions.iconSize)
    val semantics = modifierFinal.semantics {
        applyTestTag(tags)
        // Accessibility state follows active, not checked, so a checked but inactive toggle still
        // reports Off.
        toggleableState = if (active) ToggleableState.On else ToggleableState.Off
    }
    Icon(
        when {
            // Dimmed takes precedence over every other combination. Otherwise active and checked
            // pick one of four drawables; for example, active=true with checked=false gives
            // toggleActiveUnchecked.
            dimmed -> DrawableIds.toggleDimmed
            active && !checked -> DrawableIds.toggleActiveUnchecked
            active && checked -> DrawableIds.toggleActiveChecked
            !active && !checked -> DrawableIds.toggleInactiveUnchecked
            else -> DrawableIds.toggleInactiveChecked
        }, semantics, null, null
    )
}

@Composable
fun ToggleFlashingItem(
    modifier: Modifier = Modifier,
    id: String,
    dimmed: Boolean = false,
    active: Boolean,
    onChanged: (Boolean) -> Unit = {},
    enabled: Boolean = false,
    measurement: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    tags: TestTags? = null,
    onFocusChange: ((ElementFocusEvent) -> Unit)? = null,
    onFocusGained: ((ElementFocusEvent) -> Unit)? = null,
    onFocusLost: ((ElementFocusEvent) -> Unit)? = null
) {
    // Passes the current active value, not its negation, so the caller derives the new state. The
    // same lambda serves both the Flashing wrapper and the Box click.
    var onClick: () -> Unit = { onChanged(active) }
    Flashing(onClickFlashing = onClick) {
        Element(
            LayerScope,
            id,
            enabled,
            dimmed,
            measurement, navigation, onFocusGained, onFocusLost, onFocusChanged = onFocusChange, onClick = this.onClickFlashing
        ) {

            // Read from the Element scope's flag, this value drives both the highlight background
            // and the drawable choice.
            val checked = visibilityFlag.flag.value

            // 84.dp / 2 gives a 42 dp box and 21.dp / 2 a 10.5 dp inset on each side, leaving a 21
            // dp content area. When dimmed, the box fades to 30% alpha and its click is disabled.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = (
                        Modifier
                            .size(84.dp / 2)
                            .alpha(if (dimmed) 0.3f else 1f)
                            .clickable(
                                enabled = !dimmed,
                                onClick = onClick
                            )
                            .background(
                                if (checked) LocalFocusColors.current.focusedBackground else Color.Transparent
                            )
                            .padding(21.dp / 2)
                        )

            ) {
                // Receives the caller's modifier with the focus modifier applied, not the Box's
                // modifier.
                ToggleSwitch(checked, active, dimmed, modifier.applyFocusModifier(), tags)
            }
        }
    }
}

@Composable
fun LabeledToggleRow(
    modifier: Modifier = Modifier,
    id: String,
    icon: Int? = null,
    text: String,
    subtext: String? = null,
    active: Boolean,
    dimmed: Boolean = false,
    onChanged: (Boolean) -> Unit = {},
    enabled: Boolean = false, measurement: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    tags: TestTags? = null,
    onFocusChange: ((ElementFocusEvent) -> Unit)? = null,
    onFocusGained: ((ElementFocusEvent) -> Unit)? = null,
    onFocusLost: ((ElementFocusEvent) -> Unit)? = null
) {
    // Same convention as ToggleFlashingItem: onChanged receives the unchanged active value.
    var onClick: () -> Unit = { onChanged(active) }
    // LabeledRow supplies checked to the trailing slot. The switch gets the default modifier, so
    // only its own icon size applies.
    LabeledRow(
        modifier,
        id,
        icon,
        text,
        subtext = subtext,
        dimmed = dimmed,
        enabled = enabled, measurement = measurement,
        navigation = navigation, onFocusChange = onFocusChange, onFocusGained = onFocusGained, onFocusLost = onFocusLost,
        trailing = { checked ->
            ToggleSwitch(checked, active, dimmed, tags = tags)
        }, onClick = onClick,
    )
}
