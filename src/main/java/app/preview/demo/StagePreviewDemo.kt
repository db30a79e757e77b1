/*
 * Module that, on initialize, registers a demo named "M_Preview_Stage 1" in the demo portal under
 * three test topics. The demo is routed on the secondary holder for Previews04DemoIntent and
 * rendered by the content of Preview04Composables.instance.
 */
package app.preview.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.preview.Previews04DemoIntent

class StagePreviewDemo : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "M_Preview_Stage 1",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.PreviewTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = Previews04DemoIntent::class,
            onItem = Preview04Composables.instance.content
        )
    }
}
