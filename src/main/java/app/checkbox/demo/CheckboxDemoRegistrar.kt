/*
 * Registers the checkbox demo with DemoPortal under the name M_Checkbox and two topics. It binds
 * the entry to the secondary navigation holder and the Checkbox01DemoIntent type, and
 * CheckboxDemoRegistry.content renders it.
 */
package app.checkbox.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.checkbox.Checkbox01DemoIntent

class CheckboxDemoRegistrar: BaseModule() {

    override suspend fun register() {

        DemoPortal
            .register(
                name = "M_Checkbox",
                topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest),
                routerState = NavigationHolders.secondaryHolder,
                typ = Checkbox01DemoIntent::class,
                onItem = CheckboxDemoRegistry.content)

    }

}
