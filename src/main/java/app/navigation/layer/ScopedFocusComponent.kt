package app.navigation.layer

import androidx.compose.ui.Modifier

interface ScopedFocusComponent : FocusComponent {
    val visibilityFlag: FlagProvider
    /**
     * A member extension, callable only inside this component's scope.
     */
    fun Modifier.modifyFocus(): Modifier

    /** [modifier] as this element's focus area, as the demo pages call it. */
    fun myFocusModifier(modifier: Modifier): Modifier = modifier.modifyFocus()
}
