/*
 * Adds the selection demo to the demo portal when the module initializes, filed under three test
 * topics.
 */
package demo.input

import app.base.BaseModule
import app.demo4.DemoPortal.DemoPortalRegistry
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.input.InputSelectDemoIntent

class InputSelectDemoRegistrar : BaseModule() {

	override suspend fun initialize() {
		// Runs inside the suspend BaseModule initializer, so the entry appears once that
		// initializer is invoked.
		DemoPortalRegistry.register(
			name="M_Input_General_Selection",
			topics=arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.InputTests),
			routerState=secondaryHolder,
			typ=InputSelectDemoIntent::class,
			onItem=SelectDemoEntry.content)
	}
}
