/*
 * Moves the keypad page state to the page nextPage returns, the same effect NextKeypadPageAction
 * has.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.nextPage

@Suppress("FunctionName", "ClassName")
private class ToggleKeypadPageAction(
    private val pageState: MutableState<Assets.PINKeypadPage>,
) : (() -> Unit) {
    override fun invoke() {
        pageState.value = pageState.value.nextPage()
    }
}
