package app.checkbox.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.checkbox.RadioButton01DemoIntent

/** Registers the radio button demo (RadioButton01DemoItem) beside the checkbox demo. */
class MappingIds : BaseModule() {

    override suspend fun register() {
        DemoPortal.register(
            name = "M_Radiobutton",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = RadioButton01DemoIntent::class,
            onItem = RadioButton01DemoItem.content
        )
    }
}
