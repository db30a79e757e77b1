/*
 * Registers the secure input fields demo with the demo portal when the module initializes, under
 * the UI design and input topics, using the secondary navigation holder and the content of
 * SecureInputFieldsDemoEntry.instance.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.SecureInputFieldsDemoIntent

class SecureInputFieldsDemoEntry2 : BaseModule() {
    override suspend fun initialize(): Unit {
        DemoPortal.register(
            name = "Secure-InputFields Example",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests),
            routerState = NavigationHolders.secondaryHolder(),
            typ = SecureInputFieldsDemoIntent::class,
            onItem = SecureInputFieldsDemoEntry.instance.content)
    }
}
