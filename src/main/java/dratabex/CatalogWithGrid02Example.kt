package dratabex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.catalogwithgrid.CatalogWithGrid02DemoIntent

class CatalogWithGrid02Example : BaseModule() {
    override suspend fun setup() {
        // Adds the second grid demo to the portal under both test topics. The intent class ties
        // the entry to CatalogWithGrid02Screen.content.
        DemoPortal.registry.registerItem(
            title = "02 T_CWGrid Examples",
            topics =  arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
            holder = NavigationHolders.secondaryHolder,
            intent = CatalogWithGrid02DemoIntent::class,
            content = { CatalogWithGrid02Screen.content(this) }
        )
    }
}
