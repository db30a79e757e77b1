/*
 * A shared no-op ImeAction callback, the default for CoreTextField's onImeActionPerformed.
 */
package app.keyboard

import androidx.compose.ui.text.input.ImeAction

object ImeActionIgnorer : (ImeAction) -> Unit {
    override fun invoke(action: ImeAction) {}
}
