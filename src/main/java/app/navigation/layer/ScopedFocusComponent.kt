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

    /** The element's placement and its focus, as the tiles name them (applyFocusModifier, modifyFocus). */
    fun Modifier.elementFocus(): Modifier = applyFocusModifier()

    fun Modifier.navigationFocus(): Modifier = modifyFocus()

    /** Lets ScopedFocusComponent serve as the receiver of the focus composables, as LayerScope does. */
    companion object : LayerScope
}
