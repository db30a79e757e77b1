package app.settings

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.settings.SettingsDemoIntent

class SettingsDemoRegistrar : BaseModule() {
    /**
     * Registers the screen with no topics; the content lambda passes its route scope receiver
     * straight to render.
     */
    override suspend fun initialize() {
        DemoPortal.registry.registerItem(
            name = "Settings",
            topics = arrayOf<DemoPortalTopics>(),
            holder = NavigationHolders.secondaryHolder,
            intentType = SettingsDemoIntent::class,
            content = {
                SettingsDemoScreen.render(this)
            }
        )
    }
}
