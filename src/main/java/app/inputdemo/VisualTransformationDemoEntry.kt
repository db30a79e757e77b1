/*
 * Registers the visual transformation demo with the demo portal when the module initializes. The
 * entry is listed under the UI design and input topics, shown through the secondary navigation
 * holder, and tied to VisualTransformationDemoIntent, with VisualTransformationDemoItems providing
 * the item content.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.VisualTransformationDemoIntent

class VisualTransformationDemoEntry : BaseModule() 
{
    override suspend fun initialize() 
    {
        DemoPortal.register(
            name = "VisualTransformatio Example",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.InputTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = VisualTransformationDemoIntent::class,
            onItem = VisualTransformationDemoItems.visualTransformationDemo
        )
    }
}
