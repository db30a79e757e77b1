/*
 * Registers the detail-page preview demo with DemoPortal on module initialization, binding
 * Previews01DemoIntent to Preview01Composables.content.
 */
package app.preview.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.preview.Previews01DemoIntent

class Preview01DemoRoute : BaseModule() {
    /**
     * Preview02DemoRoute passes the same three topics and secondaryHolder, so only the key, intent
     * class and content differ.
     */
    override suspend fun initialize() {
        DemoPortal.register(
            "M_Preview_Detailpage",
            arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.PreviewTests),
            NavigationHolders.secondaryHolder,
            Previews01DemoIntent::class,
            onItem = Preview01Composables.content
        )
    }
}
