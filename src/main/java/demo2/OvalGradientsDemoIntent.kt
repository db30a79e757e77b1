/*
 * Registers a demo titled "Oval Gradients" under three portal topics when the module's demo
 * registration runs, routing it through the secondary navigation holder.
 */
package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets10DemoIntent

class OvalGradientsDemoIntent : BaseModule() {

    override suspend fun registerDemos() {

        // The entry is keyed by the Assets10DemoIntent class, and its item content comes from
        // Assets10Showcase.showcase.
        DemoPortal.DemoPortalRegistry.register(
            "Oval Gradients",
            arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.AtomsTest,
                DemoPortalTopics.AssetsTest,
            ),
            NavigationHolders.secondaryHolder,
            Assets10DemoIntent::class,
            onItem = Assets10Showcase.showcase
        )
    }
}
