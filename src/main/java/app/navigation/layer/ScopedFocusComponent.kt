package app.navigation.layer

import androidx.compose.runtime.State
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

    /** Joined to Compose focus, as the settings row names it after [elementFocus]. */
    fun Modifier.elementNavigation(): Modifier = modifyFocus()

    /** Joined to Compose focus, as the dots button names it before [elementFocus] (which places the element). */
    fun Modifier.elementLayout(): Modifier = modifyFocus()

    /** Joined to Compose focus, as the player screen names it after [elementFocus]. */
    fun Modifier.elementSelection(): Modifier = modifyFocus()

    /** Lets ScopedFocusComponent serve as the receiver of the focus composables, as LayerScope does. */
    companion object : LayerScope

    /**
     * Places [this] as the element (navPosition) and joins it to Compose focus (navFollowFocus),
     * the two calls that checkModifierCalls counts, as the list rows call it.
     */
    fun Modifier.element(): Modifier = applyFocusModifier().modifyFocus()

    /** The player button's names for the two: place the element (applyFocusModifier), join Compose focus (modifyFocus). */
    fun Modifier.registerFocus(): Modifier = applyFocusModifier()

    fun Modifier.handleFocus(): Modifier = modifyFocus()

    /** Joined to Compose focus, as the selection buttons name it after placing the element. */
    fun Modifier.applyElementModifier(): Modifier = modifyFocus()

    /** [modifier] as the element, in the function form. */
    fun focusElement(modifier: Modifier): Modifier = modifier.element()

    /** The same, in the keypad input's form. */
    fun navigationModifier(modifier: Modifier): Modifier = modifier.element()

    /**
     * The element's focus indication: the list rows draw it themselves as the focused background
     * they read from [state], so this adds nothing to [this].
     */
    fun Modifier.focusIndication(): Modifier = this

    /** Whether the element is disabled: isEnabled() answers the element's disabled flag. */
    val isDisabled: Boolean get() = isEnabled()

    /** The element's focus as the rows read it: `state.isFocused`. */
    val state: ElementFocusState get() = ElementFocusState(visibilityFlag.flag)

    /** Whether this element holds the focus, read beside its coordinates as `focusState.isFocused`. */
    val NavigationCoordinates?.isFocused: State<Boolean> get() = this@ScopedFocusComponent.visibilityFlag.flag

    /** The same flag under the name `focusState.focused`. */
    val NavigationCoordinates?.focused: State<Boolean> get() = this@ScopedFocusComponent.visibilityFlag.flag

    /** The same flag under the name `focusState.visibilityFlag` (the toggle buttons). */
    val NavigationCoordinates?.visibilityFlag: State<Boolean> get() = this@ScopedFocusComponent.visibilityFlag.flag
}

/** [modifier] as this element's place (applyFocusModifier), in the function form the toggle buttons use. */
fun ScopedFocusComponent.modifyPosition(modifier: Modifier): Modifier = modifier.applyFocusModifier()

/** [modifier] joined to Compose focus (modifyFocus), in the function form. */
fun ScopedFocusComponent.modifyFocus(modifier: Modifier): Modifier = modifier.modifyFocus()

/** An element's focus flag ([isFocused]: it holds the focus). */
class ElementFocusState(val isFocused: State<Boolean>)

/** [modifier] with the element's focus indication, in the function form. */
fun ScopedFocusComponent.focusIndication(modifier: Modifier): Modifier = modifier.focusIndication()
