package app.navigation.layer

import androidx.compose.runtime.State

/**
 * Each flag is Compose State, so readers recompose on change.
 */
interface FocusStateFlags {
    val isEnabled: State<Boolean>
    val isActive: State<Boolean>
    val isVisible: State<Boolean>

    /** Whether the layer holds a focus container; a layer without one (the notifications) takes no keys. */
    val isFocusable: State<Boolean>
}
