package app.preview.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.preview.Previews03DemoIntent

/**
 * Registers the focusable-text preview under three topics; Previews03DemoIntent on the secondary
 * route holder opens it.
 */
class FocusableTextPreviewDemo : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.registry.register(
            id = "M_Preview_FocusableText",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.PreviewTests),
            routeHolder = NavigationHolders.secondaryHolder,
            intent = Previews03DemoIntent::class,
            content = Preview03Composables.instance.content
        )
    }
}
