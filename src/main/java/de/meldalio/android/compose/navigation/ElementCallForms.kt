package de.meldalio.android.compose.navigation

import androidx.compose.runtime.Composable
import app.navigation.layer.FocusComponent
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

/**
 * An element of the layer scope [on] in the positional form the flashing button screen uses:
 * [visible] / [disabled] are the element's autofocus / disabled flags (as ElementState names them);
 * [onFocusUp] / [onFocusDown] / [onFocusLeft] take the D-pad move of that side and get the element.
 */
@Composable
@JvmName("ElementWithVerticalMoves")
fun Element(
    on: LayerScope,
    id: String,
    visible: Boolean,
    disabled: Boolean,
    refPoints: MeasurementRefPoints?,
    overrides: NavigationOverrides?,
    onFocusUp: (FocusComponent) -> Unit,
    onFocusDown: (FocusComponent) -> Unit,
    onFocusLeft: (FocusComponent) -> Unit,
    onClick: () -> Unit,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = on.Element(id = id, autofocus = visible, disabled = disabled, refPoints = refPoints, overrides = overrides, onClick = onClick) {
    val element = this
    listOf(KeyCodeConfig.UP_KEY to onFocusUp, KeyCodeConfig.DOWN_KEY to onFocusDown, KeyCodeConfig.LEFT_KEY to onFocusLeft).forEach { (key, action) ->
        on.Key(KeyFilter(listOf(key))) { action(element); true }
    }
    content()
}

/**
 * An element in the dots button's call form: [faded] only dims what the caller draws (the element stays
 * focusable); [onFocus] / [onBlur] run as it gains / loses the focus; [onKeyEvent] has no slot in Element.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
@JvmName("ElementWithFade")
fun LayerScope.Element(
    id: String,
    disabled: Boolean,
    faded: Boolean,
    refPoints: MeasurementRefPoints?,
    overrides: NavigationOverrides?,
    onFocus: ((FocusComponent) -> Unit)?,
    onBlur: ((FocusComponent) -> Unit)?,
    onKeyEvent: ((FocusComponent) -> Unit)?,
    onClick: () -> Unit,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = Element(id = id, disabled = disabled, refPoints = refPoints, overrides = overrides,
    onFocusEnter = onFocus, onFocusExit = onBlur, onClick = onClick, content = content)

/** An element in the selection buttons' form: [styledId] is its id, a divider row ([isDivider]) is disabled, [onClickAction] runs on OK. */
@Composable
fun LayerScope.Element(styledId: String, isDivider: Boolean, onClickAction: () -> Unit, content: @Composable ScopedFocusComponent.() -> Unit) =
    Element(id = styledId, disabled = isDivider, onClick = onClickAction, content = content)

/**
 * An element of the layer scope [modifier] in the settings row's form: [isSelected] focuses it first (autofocus);
 * [onFocus] / [onBlur] run as it gains / loses the focus, [onFocusChanged] on both.
 */
@Composable
@JvmName("ElementWithFocusChange")
fun Element(
    modifier: LayerScope,
    id: String,
    isSelected: Boolean,
    isDisabled: Boolean,
    refPoints: MeasurementRefPoints?,
    overrides: NavigationOverrides?,
    onFocus: ((FocusComponent) -> Unit)?,
    onBlur: ((FocusComponent) -> Unit)?,
    onFocusChanged: ((FocusComponent) -> Unit)?,
    onClick: () -> Unit,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = modifier.Element(id = id, autofocus = isSelected, disabled = isDisabled, refPoints = refPoints, overrides = overrides,
    onFocusEnter = { onFocus?.invoke(it); onFocusChanged?.invoke(it) },
    onFocusExit = { onBlur?.invoke(it); onFocusChanged?.invoke(it) }, onClick = onClick, content = content)
