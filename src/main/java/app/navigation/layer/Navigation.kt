package app.navigation.layer

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.navigation.MeasurementRefPoints

/**
 * The layer scope in the keypad input's call form (`Navigation.Element(...)`, `Navigation.Key(...)`):
 * the default layer's scope with its element in the input's positional order.
 */
object Navigation : LayerScope {
    /**
     * An element [id]: focused first when [autofocus], [disabled] as the element's flag; [onFocus] /
     * [onBlur] run as it gains / loses the focus, [onClick] on OK; [onKeyEvent] has no slot in Element.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun Element(
        id: String,
        autofocus: Boolean,
        disabled: Boolean,
        refPoints: MeasurementRefPoints?,
        overrides: NavigationOverrides?,
        onFocus: ((FocusComponent) -> Unit)?,
        onBlur: ((FocusComponent) -> Unit)?,
        onKeyEvent: ((FocusComponent) -> Unit)?,
        onClick: (() -> Unit)?,
        content: @Composable ScopedFocusComponent.() -> Unit,
    ) = LayerScope.Element(id, autofocus, disabled, refPoints, overrides, onFocusEnter = onFocus, onFocusExit = onBlur, onClick = onClick, content = content)
}

/** The measurement points under the layer package, as the lanes and text fields import them. */
typealias MeasurementRefPoints = de.meldalio.android.compose.navigation.MeasurementRefPoints
