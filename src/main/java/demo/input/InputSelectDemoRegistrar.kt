package demo.input

import app.base.BaseModule
import app.demo4.DemoPortalRegistry
import app.navigation.navigationHolderSecondary
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.input.InputSelectDemoIntent

class InputSelectDemoRegistrar : BaseModule() {

	override suspend fun initialize() {
		// The grid state is read from GridConfig once, when this registration runs, and is then
		// passed to the registry.
		DemoPortalRegistry.register(
			id="M_Input_General_Selection",
			topics=arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.InputTests),
			intentHolder=navigationHolderSecondary,
			intent=InputSelectDemoIntent::class,
			gridState=GridConfig.instance.getState(),
		)
	}
}
