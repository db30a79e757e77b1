package app.ixdetix

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons07DemoIntent
import app.demo4.DemoPortal
import navigation.secondaryHolder

class PlayerButtonsDemoItem : BaseModule() {
    override suspend fun setup() {
        // The content lambda gets the route scope as its receiver and hands it straight to
        // renderPage.
        DemoPortal.registerItem(name = "Player Buttons",
            requiredTopics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ButtonTests),
            targetHolder = secondaryHolder,
            route = Buttons07DemoIntent::class,
            content = { PlayerButtonsDemo.renderPage(this) })
    }
}
