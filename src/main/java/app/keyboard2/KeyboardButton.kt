/*
 * A keyboard button whose fields beyond label are optional; action defaults to NoOpAction, which
 * does nothing.
 */
package app.keyboard2

import androidx.compose.ui.unit.Dp

class KeyboardButton(val label: String?, val character: Char? = null, val action: ()->Unit = NoOpAction, val icon: Int? = null, val spacer: Dp? = null) {
    object NoOpAction: ()->Unit {
        override fun invoke() {}
    }
}
