/*
 * Reports whether the scroll state has moved past its start position.
 */
package app.ui.paragraph

import androidx.compose.foundation.ScrollState

private class CanShowBackwardAffordance(private val state: ScrollState) : () -> Boolean {
    override fun invoke(): Boolean = state.value > 0
}
