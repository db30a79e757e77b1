package settings

/**
 * A value the app keeps among its stored settings.
 */
interface SettingsModel
