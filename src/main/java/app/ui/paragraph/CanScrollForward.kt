/*
 * Reports whether any scroll distance remains before the state's maximum offset.
 */
package app.ui.paragraph

import androidx.compose.foundation.ScrollState

private class CanShowForwardAffordance(private val state: ScrollState) : () -> Boolean {
    override fun invoke(): Boolean = state.value < state.maxValue
}
