/*
 * Registers the second checkbox-list demo with DemoPortal under the UI-design and organisms
 * topics, routed through the secondary navigation holder and rendered by
 * CheckboxList02Item.content.
 */
package app.demo.optionlist

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.optionlist.CheckboxList02DemoIntent

class CheckboxList02DemoRegistration : BaseModule() {

    override suspend fun register()
    {
        DemoPortal.register(
            name = "O_OptionList_Checkbox",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.OrganismsTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = CheckboxList02DemoIntent::class,
            onItem = CheckboxList02Item.content
        )
    }
}
