package de.meldalio.app.tv.pages.settings.subviews

/**
 * Literal tag string, kept apart from the class name itself.
 */
val LoginLogoutComponent.Companion.TAG: String
    get() = "LoginLogoutComponent"
