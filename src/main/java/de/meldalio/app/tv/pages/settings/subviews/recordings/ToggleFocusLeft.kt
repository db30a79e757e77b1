/*
 * Key handler that acts only when isSelected is currently false. In that case it starts onToggle
 * through launchOnMain and moves focus left if onToggle returns true or throws. If onToggle
 * returns false, focus stays where it is.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import app.coroutines.launchOnMain
import de.meldalio.android.compose.navigation.MoveFocusDirection
import keyevent.VirtualKeyEvent
import app.navigation.layer.ContainerScope

internal class ToggleFocusLeft(
    private val isSelected: MutableState<Boolean>,
    private val onToggle: suspend () -> Boolean,
    private val container: ContainerScope
) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(event: VirtualKeyEvent): Boolean {
        // isSelected is only read here, never written, so updating the flag is left to onToggle or
        // its caller.
        val nextValue = isSelected.value.not()
        if (nextValue) {
            launchOnMain {
                try {
                    if (onToggle()) {
                        container.moveFocus(MoveFocusDirection.Left)
                    }
                } catch (t: Throwable) {
                    // Focus still moves left when the toggle fails
                    container.moveFocus(MoveFocusDirection.Left)
                }
            }
        }
        // Returns the negated flag, so the event counts as consumed only when the toggle was
        // started, before it has finished.
        return nextValue
    }
}
