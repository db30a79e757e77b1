/*
 * Module whose suspend initialize adds the "M_ContinuousText_Gradients" entry to DemoPortal, keyed
 * by ContinuousText02DemoIntent.
 */
package app.demo.continuoustext

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.continuoustext.ContinuousText02DemoIntent

public class ContinuousTextGradientsRegistrar : BaseModule() {

        override suspend fun initialize() {

            // This uses the same three topics and secondary holder as the paragraph demo. The item
            // content is DemoComposables.itemContent, which renders ParagraphScrollableDemo.
            DemoPortal.register(
                name = "M_ContinuousText_Gradients",
                topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ContinuousTextDemoTests),
                routerState = NavigationHolders.secondaryHolder,
                typ = ContinuousText02DemoIntent::class,
                onItem = DemoComposables.itemContent
            )
        }

}
