/*
 * Gives SettingsIntent's companion a constant tag string for settings pages.
 */
package app.garbelor.settings

import de.meldalio.android.compose.intents.SettingsIntent

public val SettingsIntent.Companion.TAG: String
    inline get() = "SettingsPage"
