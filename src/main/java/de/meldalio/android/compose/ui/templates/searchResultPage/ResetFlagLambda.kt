/*
 * Focus navigator callback that ignores the navigator it receives and only writes false into the
 * shared dismissed state.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.MutableState
import app.navigation.layer.FocusNavigator

/**
 * Resets [dismissed] when invoked.
 */
internal class ResetFlagLambda(
    private val dismissed: MutableState<Boolean>,
) : (FocusNavigator) -> Unit {
    override fun invoke(it: FocusNavigator) {
        dismissed.value = false
    }
}
