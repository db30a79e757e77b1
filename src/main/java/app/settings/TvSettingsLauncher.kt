package app.settings

import app.base.BaseModule

/**
 * The TV settings module of the default modules; it registers nothing of its own.
 */
class TvSettingsLauncher : BaseModule()
