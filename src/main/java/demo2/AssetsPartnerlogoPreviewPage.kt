/*
 * Registers the demo entry "A_Assets_Partnerlogo_Preview" with DemoPortal under the UI design,
 * atoms and assets topics. It uses the secondary navigation holder and binds Assets06DemoIntent to
 * Assets06Demo.registerItemContent for item rendering.
 */
package demo2

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets06DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class AssetsPartnerlogoPreviewPage : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "A_Assets_Partnerlogo_Preview",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets06DemoIntent::class,
            onItem = Assets06Demo.registerItemContent)
    }
}
