package app.ui.toggle

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import B5.Icon
import app.flashing.Flashing
import app.lane.TextComposables.StringText
import app.navigation.DrawableIds
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState
import de.meldalio.android.testing.TestTags
import theme.LocalFocusColors
import tv.theme.AppTheme

/** Sizes of the toggles and check boxes. */
object ToggleDimensions {
    val iconSize: Dp = 42.dp / 2
}

/**
 * A focusable row: an optional icon, the text (with an optional subtext below it) and the
 * [trailing] control, which gets whether the row holds the focus. OK or a click runs [onClick]
 * after the flash; a dimmed row is faded and takes no clicks.
 */
@Composable
fun LabeledRow(
    modifier: Modifier = Modifier,
    id: String,
    icon: Int? = null,
    text: String,
    subtext: String? = null,
    dimmed: Boolean = false,
    enabled: Boolean = false,
    measurement: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    onFocusChange: ((FocusComponent) -> Unit)? = null,
    onFocusGained: ((FocusComponent) -> Unit)? = null,
    onFocusLost: ((FocusComponent) -> Unit)? = null,
    trailing: @Composable (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    Flashing(onClickFlashing = onClick) {
        Element(LayerScope, id, enabled, dimmed, measurement, navigation, onFocusGained, onFocusLost, onFocusChange, onClickFlashing) {
            val focused = visibilityFlag.flag.value
            Row(
                modifier = modifier
                    .modifyFocus()
                    .applyFocusModifier()
                    .alpha(if (dimmed) 0.3f else 1f)
                    .background(if (focused) LocalFocusColors.current.focusedBackground else Color.Transparent, AppTheme.shapes.button)
                    .applyIndication()
                    .clickable(enabled = !dimmed, onClick = onClickFlashing)
                    .padding(horizontal = 24.dp / 2, vertical = 12.dp / 2),
                horizontalArrangement = Arrangement.spacedBy(24.dp / 2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                icon?.let { Icon(it, Modifier.size(ToggleDimensions.iconSize), null, null) }
                Column(Modifier.weight(1f, fill = false)) {
                    StringText(text, color = AppTheme.colors.text, maxLines = 2)
                    subtext?.let { StringText(it, color = AppTheme.colors.secondaryText, maxLines = 2) }
                }
                trailing(focused)
            }
        }
    }
}

/**
 * A check box with its label: OK toggles it, handing the value it had to [onCheckedChange].
 */
@Composable
fun LabeledCheckboxFromBoolean(
    modifier: Modifier = Modifier,
    tag: String = "checkbox",
    label: String,
    checked: Boolean,
    enabled: Boolean = true,
    testTag: TestTags? = null,
    defaultNavigation: NavigationOverrides? = null,
    icon: Int? = null,
    hint: String? = null,
    autofocus: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
) {
    LabeledCheckbox(
        modifier, tag, label, hint, if (checked) CheckboxState.CHECKED else CheckboxState.UNCHECKED, enabled,
        defaultNavigation, icon, autofocus,
    ) { onCheckedChange(checked) }
}

/**
 * A check box with its label in one of three states (SEMI_CHECKED: partly, as a "select all" box
 * over a partly checked list): OK toggles it, handing the state it had to [onCheckedChange].
 */
@Composable
fun LabeledCheckbox(
    modifier: Modifier = Modifier,
    tag: String = "checkbox",
    label: String,
    hint: String? = null,
    checkboxState: CheckboxState,
    enabled: Boolean = true,
    defaultNavigation: NavigationOverrides? = null,
    icon: Int? = null,
    autofocus: Boolean = false,
    onCheckedChange: (CheckboxState) -> Unit,
) {
    LabeledRow(
        modifier,
        tag,
        icon,
        text = label,
        subtext = hint,
        dimmed = !enabled,
        enabled = autofocus,
        navigation = defaultNavigation,
        trailing = { focused ->
            Box(
                Modifier
                    .size(ToggleDimensions.iconSize)
                    .border(2.dp / 2, if (focused) AppTheme.colors.text else AppTheme.colors.secondaryText, AppTheme.shapes.small),
                contentAlignment = Alignment.Center,
            ) {
                when (checkboxState) {
                    CheckboxState.CHECKED -> Icon(DrawableIds.checkboxIcon, Modifier.size(ToggleDimensions.iconSize), null, null)
                    CheckboxState.SEMI_CHECKED -> Box(Modifier.size(ToggleDimensions.iconSize / 2).background(AppTheme.colors.text))
                    CheckboxState.UNCHECKED -> Unit
                }
            }
        },
        onClick = { onCheckedChange(checkboxState) },
    )
}

/**
 * A check box alone (its label stands beside it): OK toggles it, handing the state it had to
 * [onCheckedChange]; a disabled box is faded and takes no clicks.
 */
@Composable
fun CheckboxWithId(
    id: String,
    checked: CheckboxState,
    disabled: Boolean = false,
    onCheckedChange: (CheckboxState) -> Unit = {},
) {
    val onClick = { onCheckedChange(checked) }
    Flashing(onClickFlashing = onClick) {
        LayerScope.Element(id, false, disabled, null, null, null, null, onClickFlashing) {
            val focused = visibilityFlag.flag.value
            Box(
                Modifier.applyFocusModifier().alpha(if (disabled) 0.3f else 1f).clickable(enabled = !disabled, onClick = onClickFlashing)
                    .size(ToggleDimensions.iconSize)
                    .border(2.dp / 2, if (focused) AppTheme.colors.text else AppTheme.colors.secondaryText, AppTheme.shapes.small),
                contentAlignment = Alignment.Center,
            ) {
                when (checked) {
                    CheckboxState.CHECKED -> Icon(DrawableIds.checkboxIcon, Modifier.size(ToggleDimensions.iconSize), null, null)
                    CheckboxState.SEMI_CHECKED -> Box(Modifier.size(ToggleDimensions.iconSize / 2).background(AppTheme.colors.text))
                    CheckboxState.UNCHECKED -> Unit
                }
            }
        }
    }
}

/** [CheckboxWithId] over a boolean: OK hands the value it had to [onCheckedChange]. */
@Composable
fun CheckboxFromBoolean(id: String, checked: Boolean, disabled: Boolean = false, onCheckedChange: (Boolean) -> Unit = {}) =
    CheckboxWithId(id, if (checked) CheckboxState.CHECKED else CheckboxState.UNCHECKED, disabled) { onCheckedChange(checked) }
