package dratabex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.catalogwithgrid.CatalogWithGrid01DemoIntent

class CatalogWithGrid01Example : BaseModule() {
    override suspend fun setup() {
        // Adds the first grid demo to the portal under both test topics. The intent class links
        // the portal entry to this content.
        DemoPortal.registry.registerItem(
            title = "01 T_CWGrid Examples",
            topics =  arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
            holder = NavigationHolders.secondaryHolder,
            intent = CatalogWithGrid01DemoIntent::class,
            content = { CatalogWithGridDemo.renderContent(this) }
        )
    }
}
