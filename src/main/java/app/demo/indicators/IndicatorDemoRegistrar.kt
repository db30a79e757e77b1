/*
 * Registers the number indicator demo with DemoPortalRegistry under two topics on the secondary
 * navigation holder, with an item callback that draws IndicatorDemoScreen.
 */
package app.demo.indicators

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.indicators.Indicators01DemoIntent
import app.demo4.DemoPortal.DemoPortalRegistry

class IndicatorDemoRegistrar : BaseModule() {

	override suspend fun register() {
		// The name string matches the headline that IndicatorDemoScreen prints, so keep the two in
		// step when renaming.
		DemoPortalRegistry.register(
			name = "M_Indicator_Number",
			topics = arrayOf(
				DemoPortalTopics.UIDesignTests,
				DemoPortalTopics.MoleculesTest
			),
			routerState = NavigationHolders.secondaryHolder,
			typ = Indicators01DemoIntent::class,
			onItem = {
				IndicatorDemoScreen.render()
			})
	}
}
