/*
 * Holds a layer's four Compose-observable flags, all starting false; isActive and isEnabled expose
 * the private selected and focused states, so writes through them change those states.
 */
package app.navigation.layer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class LayerVisibilityState : FocusStateFlags {
    private val focused = mutableStateOf(false)
    private val visible = mutableStateOf(false)
    private val selected = mutableStateOf(false)

    override val isActive: MutableState<Boolean>
        get() = selected
    override val isEnabled: MutableState<Boolean>
        get() = focused
    override val isVisible: MutableState<Boolean>
        get() = visible
    /**
     * isFocusable owns its own state, with no private field behind it.
     */
    override val isFocusable: MutableState<Boolean> = mutableStateOf(false)
}
