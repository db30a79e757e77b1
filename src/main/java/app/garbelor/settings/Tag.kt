package app.garbelor.settings

/**
 * Fixed tag for the settings page, inlined as a constant at each use.
 */
public val Assets05Content.SettingsPageClassIdOwner.TAG: String
    inline get() = "SettingsPage"
