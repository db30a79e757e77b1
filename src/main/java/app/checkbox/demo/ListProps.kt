package app.checkbox.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.checkbox.MInputXxxDemoIntent

/** Registers the check box and radio button input demo (MInputXxxDemoItem) beside the checkbox demo. */
class ListProps : BaseModule() {

    override suspend fun register() {
        DemoPortal.register(
            name = "M_Input_Checkbox_Radiobutton",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = MInputXxxDemoIntent::class,
            onItem = MInputXxxDemoItem.content
        )
    }
}
