package app.settings

import app.base.BaseModule
import app.garbelor.settings.SettingsPage
import app.garbelor.settings.UserPinChangeModule
import app.navigation.NavigationHolders
import app.settings.help.BelviLiaOpener

/**
 * The TV settings module of the default modules: it registers the settings page's routes
 * (SettingsIntent, GarbeLorSettingIntent) and starts the settings' own modules (the user PIN
 * change's routes, the help page's route BelviLiaOpener registers).
 */
class TvSettingsLauncher : BaseModule(UserPinChangeModule(), BelviLiaOpener()) {
    override suspend fun initialize() {
        NavigationHolders.secondaryHolder.registerRoute(SettingsPage.settingsRoute)
        NavigationHolders.secondaryHolder.registerRoute(SettingsPage.garbeLorSettingRoute)
    }
}
