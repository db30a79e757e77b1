package app.netflix

import app.base.BaseModule

/**
 * The Netflix partner module of the app's module tree; it registers nothing of its own.
 */
class NetflixModule : BaseModule()
