/*
 * On module initialization, registers "The page Grid" with DemoPortal under the same two topics
 * and the secondary holder. Its content lambda renders GrayBoxDemo.Content, which draws PageGrid.
 */
package uidesign.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.styles.PageGridDemoIntent

class PageGridDemoEntry : BaseModule() {
	override suspend fun initialize() {
		DemoPortal.register(
			"The page Grid",
			arrayOf(
				DemoPortalTopics
					.UIDesignTests,
				DemoPortalTopics.StyleTests,
			),
			NavigationHolders.secondaryHolder,
			PageGridDemoIntent::class) {
			GrayBoxDemo.Content()
		}
	}

}
