/*
 * Module whose suspend initialize adds the "M_Paragraph_Scrollable" entry to DemoPortal, keyed by
 * ContinuousTextDemoIntent.
 */
package app.demo.continuoustext

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.continuoustext.ContinuousTextDemoIntent

public class ContinuousTextDemoRegistrar : BaseModule() {

        override suspend fun initialize() {

            // The entry is filed under three topics and uses the secondary navigation holder. Its
            // item content comes from ContinuousTextDemoScreens.registerItemLambda rather than
            // DemoComposables.
            DemoPortal.register(
                name = "M_Paragraph_Scrollable",
                topics = arrayOf(
                    DemoPortalTopics.UIDesignTests,
                    DemoPortalTopics.MoleculesTest,
                    DemoPortalTopics.ContinuousTextDemoTests
                ),
                routerState = NavigationHolders.secondaryHolder,
                typ = ContinuousTextDemoIntent::class,
                onItem = ContinuousTextDemoScreens.registerItemLambda
            )
        }
}
