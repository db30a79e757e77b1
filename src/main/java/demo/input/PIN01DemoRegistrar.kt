/*
 * Adds the PIN field demo to the demo portal when the module initializes, filed under the UI
 * design, molecules and input test topics and shown through the secondary navigation holder.
 */
package demo.input

import app.base.BaseModule
import app.demo4.DemoPortal.DemoPortalRegistry
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.input.PIN01DemoIntent

class PIN01DemoRegistrar : BaseModule() {

	override suspend fun initialize() {
		DemoPortalRegistry.register(
			name="M_Input_Field_PIN",
			topics=arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.InputTests),
			routerState=secondaryHolder,
			typ=PIN01DemoIntent::class,
			onItem=PinDemoEntry.content)
	}
}
