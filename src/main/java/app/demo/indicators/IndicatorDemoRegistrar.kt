package app.demo.indicators

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.indicators.Indicators01DemoIntent
import app.demo4.DemoPortalRegistry

class IndicatorDemoRegistrar : BaseModule() {

	override suspend fun register() {
		// The key matches the heading text that IndicatorDemoScreen renders, and preview draws
		// that page.
		DemoPortalRegistry.registerItem(
			key = "M_Indicator_Number",
			labels = arrayOf(
				DemoPortalTopics.UIDesignTests,
				DemoPortalTopics.MoleculesTest
			),
			holder = NavigationHolders.secondaryHolder,
			intent = Indicators01DemoIntent::class,
			preview = {
				IndicatorDemoScreen.render()
			},
		)
	}
}
