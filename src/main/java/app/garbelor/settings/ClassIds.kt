package app.garbelor.settings

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Class ID reported for the settings page; the getter is inlined, so no field is stored.
 */
public val Assets05Content.SettingsPageClassIdOwner.classID: GlobalClassIDs
    inline get() = GlobalClassIDs.SettingsPage
