package app.settings

import app.base.BaseModule
import app.garbelor.settings.UserPinChangeModule

/**
 * The TV settings module of the default modules: it starts the settings' own modules (the user
 * PIN change's routes).
 */
class TvSettingsLauncher : BaseModule(UserPinChangeModule())
