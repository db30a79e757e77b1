/*
 * When the module initializes, it registers the generic dialogs demo page with the demo portal
 * under the UI design and dialogs topics. The page is routed through the secondary navigation
 * holder and keyed by Dialogs01DemoIntent. Its portal item is drawn by the shared
 * Dialogs01Previews itemContent.
 */
package dialogs.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.dialogs.Dialogs01DemoIntent

/**
 * Module for registering the generic dialogs demo page in the demo portal.
 */
class Dialogs01DemoEntry : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "GenericDialog Examples",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.DialogsTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Dialogs01DemoIntent::class,
            onItem = Dialogs01Previews.instance.itemContent
        )
    }
}
