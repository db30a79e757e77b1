/*
 * Defines the fixed "SettingsDemo" tag on the screen's companion, used as the container-id prefix.
 */
package app.settings

val SettingsDemoScreen.Companion.TAG: String
    get() = "SettingsDemo"
