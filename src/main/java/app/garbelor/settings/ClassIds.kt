/*
 * Exposes the settings page global class ID on SettingsIntent's companion.
 */
package app.garbelor.settings

import de.meldalio.android.compose.intents.SettingsIntent

import de.meldalio.annotation.identifier.GlobalClassIDs

public val SettingsIntent.Companion.classID: GlobalClassIDs
    inline get() = GlobalClassIDs.SettingsPage
