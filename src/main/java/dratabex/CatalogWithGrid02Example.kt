/*
 * Registers the second catalog-grid demo with DemoPortal when the module's setup runs. It uses the
 * same two topics and secondary navigation holder as the first demo and is tied to
 * CatalogWithGrid02DemoIntent. Choosing it passes the lambda receiver to
 * CatalogWithGrid02Screen.content.
 */
package dratabex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.catalogwithgrid.CatalogWithGrid02DemoIntent

class CatalogWithGrid02Example : BaseModule() {
    override suspend fun setup() {
        DemoPortal.register(
            name = "02 T_CWGrid Examples",
            topics =  arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = CatalogWithGrid02DemoIntent::class,
            onItem = { CatalogWithGrid02Screen.content(this) }
        )
    }
}
