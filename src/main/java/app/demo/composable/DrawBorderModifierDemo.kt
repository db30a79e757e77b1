/*
 * Registers the draw-border modifier demo with the portal during module initialization, listing it
 * under composable and modifier tests and rendering borderDemoContent on the secondary holder.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.DrawBorderModifierDemoIntent

class DrawBorderModifierDemo : BaseModule() {
	override suspend fun initialize() {
		DemoPortal.register(
			name = "Modifier \"DrawBorder\"",
			topics = arrayOf(
				DemoPortalTopics.ComposableTests,
				DemoPortalTopics.ModifierTests,
			),
			routerState = NavigationHolders.secondaryHolder,
			typ = DrawBorderModifierDemoIntent::class,
			onItem = borderDemoContent)
	}
}
