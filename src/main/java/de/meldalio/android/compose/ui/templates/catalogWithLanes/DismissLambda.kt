/*
 * A stateless singleton function object that calls dismiss on the FocusNavigator it is invoked
 * with.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import app.navigation.layer.FocusNavigator

internal object DismissLambda : (FocusNavigator) -> Unit {

    fun dismiss(it: FocusNavigator) {
        it.dismiss()
    }

    override fun invoke(navigator: FocusNavigator) {
        dismiss(navigator)
    }
}
