/*
 * Advances the shared keypad page state to whatever nextPage returns for the current page, so
 * readers of pageState see the new page.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.nextPage

private class NextKeypadPageAction(
        private val pageState: MutableState<Assets.PINKeypadPage>,
    ) : () -> Unit {
        override fun invoke() {
            pageState.value = pageState.value.nextPage()
        }
    }
