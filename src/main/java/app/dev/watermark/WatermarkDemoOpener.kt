/*
 * A module whose register step adds a "Watermark" entry to the demo portal. The entry has no
 * topics, opens WatermarkDemoIntent in the secondary navigation holder, and renders its list item
 * with WatermarkDemoSingletons.itemContent.
 */
package app.dev.watermark

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.watermark.WatermarkDemoIntent

class WatermarkDemoOpener : BaseModule() {

	override suspend fun register() {
		DemoPortal.register(
			"Watermark",
			emptyArray<DemoPortalTopics>(),
			secondaryHolder,
			WatermarkDemoIntent::class,
			onItem = WatermarkDemoSingletons.itemContent
		)
	}

}
