/*
 * Renders a button body with no visible content of its own and binds the OK key to a click
 * callback inside the current layer scope.
 */
package app.playback.state

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import focus.applyFocusModifier
import focus.modifyFocus
import keyevent.VirtualKeyEvent

internal class OkKeyButtonContent(private val onClick: (() -> Unit)) {
    @Composable
    fun ScopedFocusComponent.composeButton() {
        // The Spacer only carries the focus modifiers built from a plain Modifier, so the
        // component can take focus without drawing anything.
        Spacer(modifier = applyFocusModifier(modifyFocus(Modifier)))

        // The handler lambda is remembered, so one instance is kept across recompositions, and it
        // reacts only to the OK key code.
        LayerScope.Key(
            KeyFilter(KeyCodeConfig.OK_KEY),
            onClick = remember {
                { _: VirtualKeyEvent ->
                    onClick()
                    // Returns true after every OK press, whatever onClick does.
                    true
                }
            }
        )
    }
}

// The button's call form of the layer's key handler: onClick takes the filtered key.
@Composable
private fun LayerScope.Companion.Key(filter: KeyFilter, onClick: (VirtualKeyEvent) -> Boolean) = Key(filter, onKey = onClick)
