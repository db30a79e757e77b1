/*
 * Registers a demo entry named "Settings" with the demo portal when the module initializes. It has
 * no topics, uses the secondary navigation holder and is keyed by SettingsDemoIntent.
 */
package app.settings

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.settings.SettingsDemoIntent

class SettingsDemoRegistrar : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Settings",
            topics = arrayOf<DemoPortalTopics>(),
            routerState = NavigationHolders.secondaryHolder,
            typ = SettingsDemoIntent::class,
            onItem = {
                SettingsDemoScreen.render(this)
            }
        )
    }
}
