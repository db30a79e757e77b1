/*
 * Registers the draw-background modifier demo with the portal under the composable and modifier
 * test topics, shown on the secondary holder.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.DrawBackgroundModifierDemoIntent

class DrawBackgroundModifierDemo : BaseModule() {
	override suspend fun initialize() {
		// Runs during module initialization, and typ ties the entry to its intent class.
		DemoPortal.register(
			name = "Modifier \"DrawBackground\"",
			topics = arrayOf(
				DemoPortalTopics.ComposableTests,
				DemoPortalTopics.ModifierTests,
			),
			routerState = NavigationHolders.secondaryHolder,
			typ = DrawBackgroundModifierDemoIntent::class,
			onItem = BackgroundDemoContent.registeredItemContent)
	}
}
