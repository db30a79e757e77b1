/*
 * Registers the first catalog-grid demo with DemoPortal when the module's setup runs. It is listed
 * under the UI design and template test topics and uses the secondary navigation holder. It is
 * tied to CatalogWithGrid01DemoIntent, and choosing it passes the lambda receiver to
 * CatalogWithGridDemo.renderContent.
 */
package dratabex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.catalogwithgrid.CatalogWithGrid01DemoIntent

class CatalogWithGrid01Example : BaseModule() {
    override suspend fun setup() {
        DemoPortal.register(
            name = "01 T_CWGrid Examples",
            topics =  arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = CatalogWithGrid01DemoIntent::class,
            onItem = { CatalogWithGridDemo.renderContent(this) }
        )
    }
}
