/*
 * A stateless function object, usable as a (FocusNavigator) -> Unit, that clears the given
 * navigator's focus.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import app.navigation.layer.FocusNavigator

internal object ResetAction: (FocusNavigator) -> Unit {
    override fun invoke(navigator: FocusNavigator) {
        navigator.clearFocus()
    }
}
