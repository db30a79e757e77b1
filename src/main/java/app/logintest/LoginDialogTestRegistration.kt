/*
 * Registers the login dialog tests with the demo portal when the module initializes, using the
 * secondary navigation holder, so login dialog test intents render through the dialog slot.
 */
package app.logintest

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.logintest.LoginDialogTestIntent

class LoginDialogTestRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Login Dialog Tests",
            topics = arrayOf(DemoPortalTopics.LoginTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = LoginDialogTestIntent::class,
            onItem = LoginDialogItem.dialogSlot
        )
    }
}
