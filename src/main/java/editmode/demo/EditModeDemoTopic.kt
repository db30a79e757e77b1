/*
 * Registers the edit-mode demo with DemoPortal when the module loads, under two portal topics and
 * the secondary navigation holder, keyed by EditMode01DemoIntent. The entry renders
 * EditModeDemoPages.renderTiles, passing the route scope receiver.
 */
package editmode.demo

import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.editmode.EditMode01DemoIntent

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class  EditModeDemoTopic: BaseModule() {
    override suspend fun load() {
        DemoPortal.register(
            "T_EditMode Examples",
            arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
            secondaryHolder,
            EditMode01DemoIntent::class) {
            EditModeDemoPages.renderTiles(this)
        }
    }
}
