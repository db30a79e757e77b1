/*
 * Module that, on initialize, registers a demo named M_Preview_FocusableText in the demo portal
 * under three test topics. The demo is routed on the secondary holder for Previews03DemoIntent and
 * rendered by the content of Preview03Composables.instance.
 */
package app.preview.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.preview.Previews03DemoIntent

class FocusableTextPreviewDemo : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "M_Preview_FocusableText",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.PreviewTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = Previews03DemoIntent::class,
            onItem = Preview03Composables.instance.content
        )
    }
}
