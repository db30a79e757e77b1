/*
 * A shared no-op callback, CoreTextField's default onTextLayout, which the field calls after
 * storing the layout.
 */
package app.keyboard

import androidx.compose.ui.text.TextLayoutResult

object TextLayoutIgnorer : (TextLayoutResult) -> Unit {
    override fun invoke(layoutResult: TextLayoutResult): Unit = Unit
}
