/*
 * Registers the radio-button list demo with DemoPortal under the UI-design and organisms topics,
 * routed through the secondary navigation holder, keyed by its demo intent class and rendered by
 * RadioButtonList01Item.content.
 */
package app.demo.optionlist

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.optionlist.RadioButtonList01DemoIntent

class RadioButtonList01DemoRegistration : BaseModule() {

    override suspend fun register()
    {
        DemoPortal.register(
            name = "O_OptionList_RadioButtons",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.OrganismsTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = RadioButtonList01DemoIntent::class,
            onItem = RadioButtonList01Item.content
        )
    }
}
