/*
 * Registers the M_Metadata demo with DemoPortal under the UI-design and molecules topics during
 * module setup. It uses the secondary navigation holder and renders
 * MetadataDemoComposables.registerItemContent for Metadata01DemoIntent.
 */
package app.demo.metadata

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.metadata.Metadata01DemoIntent

class MetadataDemoRegistration : BaseModule() {

    override suspend fun setup() {
        DemoPortal.register(
            name = "M_Metadata",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest
            ),
            routerState = NavigationHolders.secondaryHolder,
            onItem = MetadataDemoComposables.registerItemContent,
            typ = Metadata01DemoIntent::class)
    }
}
