package app.elvonia

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.legacycomponents.ElvoNiaIntent

class ElvoNia : BaseModule() {

    override suspend fun initialize() {
        // Registered under both topics on the secondary holder; ElvoNiaIntent selects this
        // entry, and mainItemContent is what it renders.
        DemoPortal.register(
            "Rendering on Canvas",
            arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.InteroperabilityTests),
            NavigationHolders.secondaryHolder,
            ElvoNiaIntent::class,
            onItem = ElvoNiaContent.mainItemContent
        )
    }
}
