/*
 * On module initialization, registers the "Overlay Gradient" entry with DemoPortal under two
 * topics, together with the secondary navigation holder, its intent class and a lambda that
 * renders OverlayGradientDemo.Content.
 */
package uidesign.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.styles.OverlayGradientDemoIntent

class OverlayGradientDemoEntry : BaseModule() {
	override suspend fun initialize() {
		DemoPortal.register(
			"Overlay Gradient",
			arrayOf(
				DemoPortalTopics.UIDesignTests,
				DemoPortalTopics.StyleTests,
			),
			NavigationHolders.secondaryHolder,
			OverlayGradientDemoIntent::class) {
			OverlayGradientDemo.Content()
		}
	}

}
