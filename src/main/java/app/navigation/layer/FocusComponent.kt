/*
 * Describes one focusable element: its id, reference points, coordinates, overrides and key event
 * channel, plus a Modifier extension for its focus modifier and calls to request, move, clear and
 * query focus. It also takes navigation messages and key handler registrations through the two
 * interfaces it extends.
 */
package app.navigation.layer

import app.events.EventChannel
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import de.meldalio.android.compose.navigation.MoveFocusDirection
import keyevent.VirtualKeyEvent
import androidx.compose.ui.Modifier

interface FocusComponent : FocusMessageHandler, KeyHandlerRegistrar {
    val itemId: String
    val navigationAction: MeasurementRefPoints
    val focusState: NavigationCoordinates?
    val focusProperties: NavigationOverrides?
    val keyEvents: EventChannel<VirtualKeyEvent>
    fun Modifier.applyFocusModifier(): Modifier
    fun requestFocus()
    fun isFocused(): Boolean
    fun moveFocus(direction: MoveFocusDirection)
    fun clearFocus()
    fun isEnabled(): Boolean

    /** Lets FocusComponent serve as the receiver of the focus composables, as LayerScope does. */
    companion object : LayerScope
}
