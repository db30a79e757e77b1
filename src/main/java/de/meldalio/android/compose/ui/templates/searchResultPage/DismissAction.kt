/*
 * Stateless singleton focus action that calls requestFocus on the FocusNavigator it receives.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import app.navigation.layer.FocusNavigator

internal object DismissAction : (FocusNavigator) -> Unit {
    override fun invoke(it: FocusNavigator) {
        it.requestFocus()
    }
}
