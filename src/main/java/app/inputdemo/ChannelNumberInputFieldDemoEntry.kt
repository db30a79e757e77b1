/*
 * Registers the channel-number input field demo with the demo portal when the module initializes.
 * The entry is filed under the UI design and input topics, routed through the secondary navigation
 * holder, and matched to its intent class, with ChannelNumberInputFieldDemoPreview supplying the
 * item content.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.ChannelNumberInputFieldDemoIntent

class ChannelNumberInputFieldDemoEntry : BaseModule() 
{
    override suspend fun initialize() 
    {
        DemoPortal.register(
            name = "ChannelNumber-InputField Example",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.InputTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = ChannelNumberInputFieldDemoIntent::class,
            onItem = ChannelNumberInputFieldDemoPreview.content
        )
    }
}
