/*
 * During module initialization, registers an "FTU Single 02" entry with DemoPortal under two test
 * topics, on the secondary navigation holder, with onItem calling
 * FtuSingle02Previews.instance.registerItemContent.
 */
package demo.ftu

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.ftu.FTUSingle02DemoIntent

class FtuSingle02Demo : BaseModule() {

	override suspend fun initialize() {
		DemoPortal.register(
			"FTU Single 02",
			arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
			NavigationHolders.secondaryHolder,
			FTUSingle02DemoIntent::class,
			onItem = { FtuSingle02Previews.instance.registerItemContent() }
		)
	}
}
