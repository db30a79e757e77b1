/*
 * Stateless callback that moves the given navigator's focus to primarySection.
 */
package app.overlay

import app.navigation.layer.FocusNavigator

@Suppress("FunctionName")
private object PrimarySectionOpener : (FocusNavigator) -> Unit {
    override fun invoke(nav: FocusNavigator) {
        nav.focus("primarySection")
    }
}
