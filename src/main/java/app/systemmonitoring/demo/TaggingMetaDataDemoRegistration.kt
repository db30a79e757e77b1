/*
 * When the module initializes, adds the "Tagging MetaData" demo to the portal under the
 * SystemMonitoringTests topic and the secondary navigation holder, keyed by
 * TaggingMetaDataDemoIntent. Its list item uses the shared DemoComposables.registerItemContent
 * rather than a demo-specific item.
 */
package app.systemmonitoring.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.systemmonitoring.TaggingMetaDataDemoIntent

internal class TaggingMetaDataDemoRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Tagging MetaData",
            topics = arrayOf(DemoPortalTopics.SystemMonitoringTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = TaggingMetaDataDemoIntent::class,
            onItem = DemoComposables.registerItemContent
        )
    }
}
