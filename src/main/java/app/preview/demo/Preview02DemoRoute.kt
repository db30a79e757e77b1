/*
 * Registers the mini preview demo with DemoPortal on module initialization under "M_Preview_Mini",
 * binding Previews02DemoIntent to Preview02Composables.content with the detail-page demo's topics
 * and holder.
 */
package app.preview.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.preview.Previews02DemoIntent

class Preview02DemoRoute : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "M_Preview_Mini",
            arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.PreviewTests),
            NavigationHolders.secondaryHolder,
            Previews02DemoIntent::class,
            onItem = Preview02Composables.content
        )
    }
}
