/*
 * Adds the checkbox-list demo to DemoPortal when the module initializes, listed under the
 * UI-design and organisms topics and routed through the secondary navigation holder.
 */
package app.demo.optionlist

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.optionlist.CheckboxList01DemoIntent

class CheckboxListDemoRegistration: BaseModule() {
    override suspend fun initialize() {
        // The name matches the header text that CheckboxListDemo shows.
        DemoPortal.register(
            name = "O_OptionList_Checkbox",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.OrganismsTests),
            routerState = secondaryHolder,
            typ = CheckboxList01DemoIntent::class,
            onItem = CheckboxList01Item.content
        )
    }
}
