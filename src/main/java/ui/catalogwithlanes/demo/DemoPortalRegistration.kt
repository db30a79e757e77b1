/*
 * Adds a demo portal entry titled "T_CatalogWithLanes Examples" under the UI design and templates
 * topics in the default group, bound to CatalogWithLanes01DemoIntent, with a content lambda that
 * renders DrataBexScreen.
 */
package ui.catalogwithlanes.demo

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.catalogwithlanes.CatalogWithLanes01DemoIntent
import app.demo4.DemoPortal.DemoPortalRegistry
import resources.defaultDemoGroup

/**
 * Registers the CatalogWithLanes demo screen in the demo portal.
 */
class DemoPortalRegistration : BaseModule() {
    override suspend fun register() {
        DemoPortalRegistry.register(
            "T_CatalogWithLanes Examples",
            arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.TemplatesTest,
            ),
            defaultDemoGroup(),
            CatalogWithLanes01DemoIntent::class) {
            // The lambda's receiver is passed on as the route scope that the screen reads its
            // router and location from.
            DrataBexScreen.Content(this)
        }
    }
}
