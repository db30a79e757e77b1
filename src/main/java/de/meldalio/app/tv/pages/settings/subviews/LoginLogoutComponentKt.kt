package de.meldalio.app.tv.pages.settings.subviews

/**
 * Literal tag string, kept apart from the class name itself.
 */
internal val LoginLogoutComponent.Companion.TAG: String
    get() = "LoginLogoutComponent"

/** The page's [TAG], as its container and template are tagged. */
internal fun LoginLogoutComponent.Companion.getTag(): String = TAG
