package app.navigation.layer

import androidx.compose.runtime.State

/**
 * Each flag is Compose State, so readers recompose on change.
 */
interface FocusStateFlags {
    fun isEnabled(): State<Boolean>
    fun isActive(): State<Boolean>
    fun isVisible(): State<Boolean>
}
