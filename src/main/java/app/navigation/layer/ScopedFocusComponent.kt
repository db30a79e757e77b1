package app.navigation.layer

import androidx.compose.ui.Modifier

interface ScopedFocusComponent : FocusComponent {
    val visibilityFlag: FlagProvider
    /**
     * A member extension, callable only inside this component's scope.
     */
    fun Modifier.modifyFocus(): Modifier
}
