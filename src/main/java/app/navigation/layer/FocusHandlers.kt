/*
 * Mutable holder for the four optional focus callbacks that FocusContainer invokes.
 */
package app.navigation.layer

internal class FocusHandlers {
    var onGain: ((FocusComponent) -> Unit)? = null
    var onBlur: ((FocusComponent) -> Unit)? = null
    var onLoss: ((FocusComponent) -> Unit)? = null
    var onReturn: ((FocusComponent) -> Unit)? = null
}
