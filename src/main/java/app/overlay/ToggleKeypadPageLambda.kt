/*
 * Cycles the keypad page: each invoke replaces the shared page state with nextPage of the current
 * page, so composables that read that state recompose.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.nextPage

/** Advances the keypad to its next page. */
private class ToggleKeypadPageLambda(private val page: MutableState<Assets.PINKeypadPage>) : () -> Unit {
    override fun invoke() { page.value = page.value.nextPage() }
}
