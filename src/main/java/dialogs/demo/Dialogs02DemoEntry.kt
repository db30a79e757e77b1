/*
 * When the module initializes, it registers the specialized dialogs demo page with the demo portal
 * under the UI design and dialogs topics. The page is routed through the secondary navigation
 * holder and keyed by Dialogs02DemoIntent. Its portal item is drawn by the shared
 * Dialogs02Previews itemContent.
 */
package dialogs.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.dialogs.Dialogs02DemoIntent

/**
 * Module for registering the specialized dialogs demo page in the demo portal.
 */
class Dialogs02DemoEntry : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "Specialized Dialogs",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.DialogsTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Dialogs02DemoIntent::class,
            onItem = Dialogs02Previews.instance.itemContent
        )
    }
}
