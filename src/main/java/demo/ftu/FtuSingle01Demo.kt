/*
 * During module initialization, registers an "FTU Single 01" entry with DemoPortal under two test
 * topics, on the secondary navigation holder, with onItem calling
 * FtuSingle01Previews.instance.registerItemContent.
 */
package demo.ftu

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.ftu.FTUSingle01DemoIntent

class FtuSingle01Demo : BaseModule() {

	override suspend fun initialize() {
		DemoPortal.register(
			"FTU Single 01",
			arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
			NavigationHolders.secondaryHolder,
			FTUSingle01DemoIntent::class,
			onItem = { FtuSingle01Previews.instance.registerItemContent() }
		)
	}
}
